/*
 * Shows saved creation records in a three-column grid and wires a group of entry views that open
 * MainTwoActivity with an integer argument. initData creates the adapter with an empty list and
 * attaches it first, then loadCreationList fills it from the database in a coroutine. Tapping a
 * record opens CreationActivity only when a user name is stored; otherwise a dialog leads to
 * login.
 */
package com.cynemex.ai48.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.jiejieliu.qiongppt.R
import com.cynemex.ai48.database.DatabaseSingle
import com.cynemex.ai48.database.entity.CreationListInfo
import com.cynemex.ai48.databinding.FragmentMainBinding
import com.cynemex.ai48.dialog.PublicDialog
import com.cynemex.ai48.net.CacheUtils
import com.cynemex.ai48.ui.adapter.WriteAdapter
import com.cynemex.ai48.util.FileUtils
import kotlinx.coroutines.launch
import login.OneKeyLoginHelper

class MainFragment : BaseFragment<FragmentMainBinding?>() {


    /**
     * Created on the first login prompt and then reused for later prompts.
     */
    var oneKeyLoginUtils: OneKeyLoginHelper? = null

    override fun initContentView(
        inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?
    ): Int {
        return R.layout.fragment_main
    }

    private fun loadCreationList() {
        try {
            lifecycleScope.launch {
                try {
                    val creationListInfoDao = DatabaseSingle.getInstance().db.creationListInfoDao()
                    creationList = creationListInfoDao.getAll().toMutableList()
                    // Guards against the adapter being missing, although initData assigns it
                    // before this load starts.
                    if (historyAdapter != null) {
                        // all entries except the last one
                        val s = (creationList.size - 1).coerceAtLeast(0)
                        // toMutableList copies the sublist, so the adapter does not hold a view
                        // backed by creationList.
                        historyAdapter!!.setData(creationList.subList(0, s).toMutableList())
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Holds the full query result, including the last record that the grid leaves out.
     */
    var creationList: MutableList<CreationListInfo> =
        ArrayList<CreationListInfo>()


    override fun onDestroyView() {
        super.onDestroyView()
    }

    private var historyAdapter: WriteAdapter? = null

    override fun initData() {
        super.initData()

        historyAdapter = WriteAdapter(requireActivity(), ArrayList())
        historyAdapter!!.setOnItemClickListener { item ->
            if (TextUtils.isEmpty(CacheUtils.getUserPassword().userName)) {
                val dialog = PublicDialog.newInstance(7)
                // The callback ignores its argument, so any callback value starts the login path.
                dialog.setCallBack { s ->
                    if (FileUtils.isOneKeyLoginSupported()) {
                        if (oneKeyLoginUtils == null) {
                            oneKeyLoginUtils = OneKeyLoginHelper()
                        }
                        oneKeyLoginUtils!!.login(requireActivity())
                    } else {
                        startActivity(Intent(requireActivity(), LoginActivity2::class.java))
                    }
                }
                dialog.show(childFragmentManager, "PublicDialog")
                // This returns only from the click lambda, so CreationActivity is not opened.
                return@setOnItemClickListener
            }
            CreationActivity.startActivity(requireActivity(), item)
        }

        viewBinding!!.e.setLayoutManager(GridLayoutManager(requireActivity(), 3))
        viewBinding!!.e.setAdapter(historyAdapter)
        loadCreationList()

        // Views i, h, g and f pass 0, 3, 2 and 1; views a, b, c and d all pass 3.
        viewBinding!!.i.setOnClickListener { v ->
            MainTwoActivity.startIntent(
                requireActivity(), 0
            )
        }

        viewBinding!!.h.setOnClickListener { v ->
            MainTwoActivity.startIntent(
                requireActivity(), 3
            )
        }

        viewBinding!!.g.setOnClickListener { v ->
            MainTwoActivity.startIntent(
                requireActivity(), 2
            )
        }

        viewBinding!!.f.setOnClickListener { v ->
            MainTwoActivity.startIntent(
                requireActivity(), 1
            )
        }

        viewBinding!!.a.setOnClickListener { v ->
            MainTwoActivity.startIntent(
                requireActivity(), 3
            )
        }

        viewBinding!!.b.setOnClickListener { v ->
            MainTwoActivity.startIntent(
                requireActivity(), 3
            )
        }

        viewBinding!!.c.setOnClickListener { v ->
            MainTwoActivity.startIntent(
                requireActivity(), 3
            )
        }

        viewBinding!!.d.setOnClickListener { v ->
            MainTwoActivity.startIntent(
                requireActivity(), 3
            )
        }
    }

    companion object {
        @JvmStatic
        fun newFragment(): MainFragment {
            return MainFragment()
        }
    }
}
