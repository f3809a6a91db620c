/*
 * Runs the account screen, which shows the login state, the VIP entry and tag, and buttons that
 * open settings, sharing, feedback, agreements, payment and account removal. initData attaches the
 * click handlers, and onResume redraws through updateData before autoLoginConfig checks the stored
 * login. Every path treats an empty cached user name from CacheUtils as logged out. Dialog
 * callbacks, logout and the EventBus handlers all end by calling updateData, so the views are
 * always rebuilt from the cache and never from event data.
 */
package com.cynemex.ai48.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.jiejieliu.qiongppt.R
import com.cynemex.ai48.database.entity.CreationRecordInfo
import com.cynemex.ai48.databinding.ActivityMineMainBinding
import com.cynemex.ai48.dialog.DialogCancel
import com.cynemex.ai48.dialog.DialogCancelOks
import com.cynemex.ai48.dialog.PublicDialog
import com.cynemex.ai48.net.CacheUtils
import com.cynemex.ai48.net.InterfaceManager.LoginNet
import com.cynemex.ai48.net.NetManager
import com.cynemex.ai48.net.common.dto.TokenDto
import com.cynemex.ai48.net.constants.FeatureEnum
import com.cynemex.ai48.net.event.AutoLoginEvent
import com.cynemex.ai48.net.event.DeleteUserEvent
import com.cynemex.ai48.net.event.PayEvent
import com.cynemex.ai48.net.event.PayResultEvent
import com.cynemex.ai48.util.FileUtils
import vip.VipChecker
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import login.OneKeyLoginHelper
import utils.ToastUtils2

/**
 * Account screen. useEventBus returns true, so the handlers below receive payment, login,
 * token and account-deletion events on the main thread and redraw from the cache.
 */
class MineNewFragment : BaseFragment<ActivityMineMainBinding>() {

    private fun initViews() {

        //登录
        viewBinding.login.setOnClickListener {
            // Nothing happens for a user who is already logged in. Otherwise one-key login is used
            // where FileUtils reports support, and the password login screen opens where it does
            // not.
            if (TextUtils.isEmpty(CacheUtils.getUserPassword().userName)) {
                if (FileUtils.isOneKeyLoginSupported()) {
                    // The helper is created on first use and kept in the shared field, so later
                    // taps from any button reuse the same instance.
                    if (oneKeyLoginUtils == null) {
                        oneKeyLoginUtils = OneKeyLoginHelper()
                    }
                    oneKeyLoginUtils!!.login(requireActivity())
                } else {
                    startActivity(Intent(requireActivity(), LoginActivity2::class.java))
                }
            }
        }
        //设置
        viewBinding.settings.setOnClickListener {
            startActivity(Intent(requireActivity(), SettingActivity::class.java))
        }
        //会员
        viewBinding.openVip.setOnClickListener {
            if (TextUtils.isEmpty(CacheUtils.getUserPassword().userName)) {
                if (FileUtils.isOneKeyLoginSupported()) {
                    if (oneKeyLoginUtils == null) {
                        oneKeyLoginUtils = OneKeyLoginHelper()
                    }
                    oneKeyLoginUtils!!.login(requireActivity())
                } else {
                    startActivity(Intent(requireActivity(), LoginActivity2::class.java))
                }
            } else {
                //跳转支付界面
                startActivity(Intent(requireActivity(), PayActivity::class.java))
            }
        }
        //分享
        viewBinding.shareApp.setOnClickListener {
            startActivity(Intent(requireActivity(), ShareAppActivity::class.java))
        }
        viewBinding.userAgreement.setOnClickListener {
            HttpPrivacy3Activity.startIntent(requireActivity(), 2)
        }
        //意见反馈
        viewBinding.feedback.setOnClickListener {
                startActivity(Intent(requireActivity(), ReportActivity::class.java))
        }
        viewBinding.customerService.setOnClickListener {
                startActivity(Intent(requireActivity(), ReportActivity::class.java))
        }
        //关于我们
        viewBinding.aboutUs.setOnClickListener {
            startActivity(Intent(requireActivity(), AboutMeActivity::class.java))
        }
        //隐私政策
        viewBinding.privacyPolicy.setOnClickListener {
            HttpPrivacy3Activity.startIntent(requireActivity(), 1)
        }

        viewBinding.openVip.setOnClickListener {
            if (!TextUtils.isEmpty(CacheUtils.getUserPassword().userName)) {
                startActivity(Intent(requireActivity(), PayActivity::class.java))
            } else {
                // A logged-out user first sees a prompt dialog. Its callback then runs the same
                // one-key or password login choice as the login button, and the message it passes
                // is ignored.
                val dialog: PublicDialog = PublicDialog.newInstance(7)
                dialog.setCallBack { msg: String? ->
                    if (FileUtils.isOneKeyLoginSupported()) {
                        if (oneKeyLoginUtils == null) {
                            oneKeyLoginUtils = OneKeyLoginHelper()
                        }
                        oneKeyLoginUtils!!.login(requireActivity())
                    } else {
                        startActivity(Intent(requireActivity(), LoginActivity2::class.java))
                    }
                }
                dialog.show(requireActivity().supportFragmentManager, "PublicDialog")
            }
        }
        viewBinding.cancelAccount.setOnClickListener {
            // The dialog gets 1 when one-key login is supported and 0 when it is not.
            val dialog: DialogCancel = DialogCancel.newInstance(if (FileUtils.isOneKeyLoginSupported()) 1 else 0)
            dialog.setCallBack { text: String ->
                if (text == "-1!@") {

                } else if (TextUtils.isEmpty(text)) {
                    ToastUtils2.show(requireActivity(), "请输入内容")
                } else {
                    // Non-empty text opens a second confirmation, and only its callback shows the
                    // loading dialog and sends the request. One-key accounts are removed without
                    // the text, while other accounts pass the typed text. The result arrives later
                    // in onDeleteUser, which hides the loading dialog.
                    val dialogs: DialogCancelOks = DialogCancelOks.newInstance()
                    dialogs.setCallBack { msg: String? ->
                        showLoadDialog(false)
                        if (FileUtils.isOneKeyLoginSupported()) {
                            LoginNet.logoutOneKeyAccount()
                        } else {
                            LoginNet.logoutAccount(text)
                        }
                    }
                    dialogs.show(getChildFragmentManager(), "PublicDialog")
                }
            }
            dialog.show(getChildFragmentManager(), "DialogCancel")
        }

        viewBinding.logout.setOnClickListener {
            // Logout is local. The confirmed callback clears the cached login and redraws, and no
            // request is made here.
            val dialog: PublicDialog = PublicDialog.newInstance(12)
            dialog.setCallBack { msg: String? ->
                CacheUtils.exitLogin()
                updateData()
            }
            dialog.show(getChildFragmentManager(), "PublicDialog")
        }
    }

    /**
     * Redraws the header from the cache. A logged-in user with VIP or isNeedPay true is split by
     * the AI_TOOL feature: when it is usable, the VIP button and description are hidden and the
     * tag is shown, and when it is not, the reverse. A logged-in user without either flag sees
     * only the description. A logged-out user gets the sign-in texts and no tag, and the VIP
     * button appears only under the same VIP or isNeedPay check.
     */
    private fun updateData() {
        val isAITool = CacheUtils.canUse(FeatureEnum.AI_TOOL)
        if (!TextUtils.isEmpty(CacheUtils.getUserPassword().userName)) {
            viewBinding.userName.text = CacheUtils.getUserPassword().userName
            viewBinding.userDesc.text = "智能AI解决你的工作、生活难题"
            if (VipChecker.isVip() || CacheUtils.isNeedPay()) {
                viewBinding.openVip.visibility = if (isAITool) View.GONE else View.VISIBLE
                viewBinding.vipTag.visibility = if (isAITool) View.VISIBLE else View.GONE
                viewBinding.userDesc.visibility = if (isAITool) View.GONE else View.VISIBLE
            } else {
                viewBinding.openVip.visibility = View.GONE
                viewBinding.vipTag.visibility = View.GONE
                viewBinding.userDesc.visibility = View.VISIBLE
            }
            viewBinding.accountLayout.visibility = View.VISIBLE
        } else {
            viewBinding.accountLayout.visibility = View.GONE
            viewBinding.userName.text = "登录 / 注册"
            viewBinding.userDesc.text = "登录享受更多精彩操作"
            viewBinding.userDesc.visibility = View.VISIBLE
            viewBinding.vipTag.visibility = View.GONE
            if (VipChecker.isVip() || CacheUtils.isNeedPay()) {
                viewBinding.openVip.visibility = View.VISIBLE
            } else {
                viewBinding.openVip.visibility = View.GONE
            }
        }
    }

    /**
     * This field is shared by the three login paths and stays null until a one-key login is first
     * requested.
     */
    var oneKeyLoginUtils: OneKeyLoginHelper? = null

    /**
     * Runs only for a logged-in user on a device with one-key support. If the refresh token is
     * still valid, a refresh is requested, and any thrown exception is printed. If it has expired,
     * the login is cleared, the screen is redrawn and the configs are reloaded.
     */
    fun autoLoginConfig() {
        if (!TextUtils.isEmpty(CacheUtils.getUserPassword().userName) && FileUtils.isOneKeyLoginSupported()) {
            if (CacheUtils.isRefreshTokenValid()) {
                try {
                    NetManager.refreshToken(CacheUtils.getLoginData().encryptedRefreshToken)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                CacheUtils.exitLogin()
                updateData()
                LoginNet.loadConfigs()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayResult(event: PayResultEvent?) {
        // Null events are dropped. Only a successful result redraws, and exceptions from the check
        // or the redraw are printed instead of propagating to EventBus.
        if (event == null) return

        try {
            if (event.isSuccess()) {
                updateData()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 支付成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPay(payEvent: PayEvent) {
        try {
            // Only a successful payment redraws, so the VIP views update after paying. Errors are
            // printed.
            if (payEvent.isSucceed()) {
                updateData()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    var list: List<CreationRecordInfo> = ArrayList()

    /**
     * 接收自动登录事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAutoLogin(event: AutoLoginEvent?) {
        // The loading dialog is hidden before the null check, so a null event still removes it.
        hideLoadDialog()

        if (event == null) return

        if (event.isSuccess()) {
            try {
                updateData()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // On failure the event message is shown as a toast, and the screen is not redrawn.
            ToastUtils2.show(requireActivity(), event.msg + "")
        }
    }

    /**
     * 注销账号事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteUser(event: DeleteUserEvent?) {
        // The loading dialog shown by the delete confirmation is hidden first, whatever the event
        // holds.
        hideLoadDialog()

        if (event == null) return


        if (!event.isSuccess()) {
            // On failure the server message is preferred, with a fixed retry message used when it
            // is empty. Only success redraws from the cache.
            if (!TextUtils.isEmpty(event.msg)) {
                Toast.makeText(requireActivity(), event.msg + "", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(requireActivity(), "注销失败，请重试！", Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(requireActivity(), "注销成功", Toast.LENGTH_SHORT).show()
            updateData()
        }
    }

    override fun initData() {
        // Click handlers are attached here, so initData must run before the buttons respond.
        initViews()
    }

    override fun onResume() {
        super.onResume()
        // Redraw comes before the token check, so the screen reflects the cache even if the
        // refresh throws. Exceptions from both calls are swallowed, and resuming continues.
        try {
            updateData()
            autoLoginConfig()
        } catch (ignored: Exception) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newFragment(): MineNewFragment {
            return MineNewFragment()
        }
    }

    /**
     * 获取 token
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onToken(dto: TokenDto?) {
        try {
            // Shows the loading dialog and passes the received token to NetManager.logNetSingle. A
            // null dto fails at the non-null assertion, and that exception is caught and printed.
            showLoadDialog(false)
            NetManager.logNetSingle(dto!!.token, requireActivity())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initContentView(inflater: LayoutInflater?, group: ViewGroup?, bundle: Bundle?): Int {
        return R.layout.activity_mine_main
    }

    override fun useEventBus(): Boolean {
        return true
    }
}
