/*
 * Hosts three pages in a ViewPager2 that cannot be swiped and switches between them from three
 * bottom tab views, which also update the icons, label colors and status bar style. init attaches
 * the pager adapter before it wires the tab clicks, then shows a one-time tip dialog, warns when
 * there is no network, and loads creation records from the database in a coroutine. The pager's
 * fragment list is built once and handed to MyPagerAdapter, so list order decides what each tab
 * index shows. Pressing back asks for confirmation in a dialog and does not close the activity at
 * once.
 */
package com.cynemex.ai48.ui

import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.gyf.immersionbar.ImmersionBar
import com.jiejieliu.qiongppt.R
import com.cynemex.ai48.database.DatabaseSingle
import com.cynemex.ai48.database.entity.CreationListInfo
import com.cynemex.ai48.databinding.ActivityMainBinding
import com.cynemex.ai48.dialog.DialogTipAiFirst
import com.cynemex.ai48.dialog.PublicDialog
import com.cynemex.ai48.util.FileUtils
import kotlinx.coroutines.launch
import utils.ClickGuard
import tools.SpUtils
import utils.ToastUtils2

class MainActivity : BaseActivity<ActivityMainBinding?>() {
    /**
     * The same instance that sits at pager index 0; it stays null until viewPagerSet runs.
     */
    var mainFragment: MainFragment? = null

    override fun getImmersionTag(): Int {
        return 2
    }

    /**
     * MyPagerAdapter receives this same list object, not a copy, so changing it changes what the
     * pager serves.
     */
    private val mFragments: MutableList<Fragment> = ArrayList()

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_main
    }

    /**
     * 弹窗
     */
    private fun initTip() {
        // The flag is stored before the dialog is shown, so once it is saved every later start
        // skips the dialog, whether or not the first one was dismissed.
        val tipShown = SpUtils.get("RiskTip", false) as Boolean
        if (!tipShown) {
            SpUtils.put("RiskTip", true)
            val dialog = DialogTipAiFirst.newInstance()
            dialog.show(supportFragmentManager, "DialogTipAiFirst")
        }
    }

    override fun init() {
        // The pager must have its adapter before any tab click reaches selectTab, which calls
        // setCurrentItem on it.
        viewPagerSet()
        tabClick()
        initTip()
        // The missing network only triggers a toast, and startup goes on anyway.
        if (!FileUtils.isNetworkConnected(this)) {
            ToastUtils2.show(this, "无网络连接，请检查网络设置")
        }
        loadCreationList()
    }

    /**
     * loadCreationList replaces this whole list rather than adding to it; the list is empty until
     * the query finishes, and stays empty if the query throws.
     */
    var creationList: MutableList<CreationListInfo> =
        ArrayList<CreationListInfo>()

    private fun loadCreationList() {
        // The coroutine is tied to the activity's lifecycle, and any database error is printed and
        // swallowed.
        this.lifecycleScope.launch {
            try {
                val creationListInfoDao = DatabaseSingle.getInstance().db.creationListInfoDao()
                creationList = creationListInfoDao.getAll().toMutableList()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun startCreation(info: CreationListInfo?) {
        CreationActivity.startActivity(this, info)
    }

    private fun tabClick() {
        // Views d, e and f map to tab positions 0, 1 and 2.
        viewBinding!!.d.setOnClickListener { view ->
            selectTab(
                0
            )
        }
        viewBinding!!.e.setOnClickListener { view ->
            selectTab(
                1
            )
        }

        viewBinding!!.f.setOnClickListener { view ->
            selectTab(
                2
            )
        }
    }

    private fun viewPagerSet() {
        mainFragment = MainFragment.newFragment()
        // List order fixes the tab index: 0 is this MainFragment, 1 AllRecordFragment, 2
        // MineNewFragment, matching the positions in selectTab.
        mFragments.add(mainFragment!!)
        mFragments.add(AllRecordFragment())
        mFragments.add(MineNewFragment.newFragment())
        val myPagerAdapter = MyPagerAdapter(this)
        myPagerAdapter.fragmentList = mFragments
        viewBinding!!.j.setAdapter(myPagerAdapter)
        // With exactly three pages, a limit of 3 keeps every page attached once it has been
        // created.
        viewBinding!!.j.setOffscreenPageLimit(3)
        // Swiping is off; pages change only through selectTab.
        viewBinding!!.j.setUserInputEnabled(false)
    }

    /**
     * Returns the fragment instances that were built in advance instead of creating new ones;
     * getItemCount reports 0 while fragmentList is null.
     */
    class MyPagerAdapter(fragmentActivity: FragmentActivity) :
        FragmentStateAdapter(fragmentActivity) {
        var fragmentList: List<Fragment>? = null
        override fun createFragment(position: Int): Fragment {
            return fragmentList!!.get(position)
        }

        override fun getItemCount(): Int {
            return if (fragmentList != null) fragmentList!!.size else 0
        }
    }

    /**
     * super is not called, so back alone never closes the activity; only a dialog callback value
     * of "1" calls finish, and any other value leaves the activity open.
     */
    override fun onBackPressed() {
        try {
            val dialog = PublicDialog.newInstance(2)
            dialog.setCallBack { item ->
                if ("1" == item) {
                    finish()
                }
            }
            dialog.show(getSupportFragmentManager(), "MainDIAlog")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * For example, selectTab(1) gives b the selected icon and h the "#1391FF" color, gives the
     * other icons and labels their normal and "#992B2F33" look, jumps to page 1 without smooth
     * scrolling, and uses dark status bar text.
     */
    fun selectTab(position: Int) {
        // A call that ClickGuard.canClick(100) rejects changes neither the icons nor the page.
        if (!ClickGuard.canClick(100)) {
            return
        }
        viewBinding!!.a.setImageResource(if (position == 0) R.mipmap.maintab_1_s else R.mipmap.maintab_1_n)
        viewBinding!!.b.setImageResource(if (position == 1) R.mipmap.maintab_2_s else R.mipmap.maintab_2_n)
        viewBinding!!.c.setImageResource(if (position == 2) R.mipmap.maintab_3_s else R.mipmap.maintab_3_n)

        viewBinding!!.g.setTextColor(
            if (position == 0) Color.parseColor("#1391FF") else Color.parseColor(
                "#992B2F33"
            )
        )
        viewBinding!!.h.setTextColor(
            if (position == 1) Color.parseColor("#1391FF") else Color.parseColor(
                "#992B2F33"
            )
        )
        viewBinding!!.i.setTextColor(
            if (position == 2) Color.parseColor("#1391FF") else Color.parseColor(
                "#992B2F33"
            )
        )

        viewBinding!!.j.setOffscreenPageLimit(3)
        viewBinding!!.j.setCurrentItem(position, false)
        // Page 1 keeps a non-transparent status bar with dark text; the other pages get a
        // transparent status bar with light text.
        if (position == 1) {
            ImmersionBar.with(this).statusBarDarkFont(true).navigationBarEnable(false).init()
        } else {
            ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false)
                .navigationBarEnable(false).init()
        }
    }

    /**
     * Goes through the same ClickGuard check, so a call made from code can also be dropped.
     */
    fun setCurrentTab(position: Int) {
        selectTab(position)
    }
}
