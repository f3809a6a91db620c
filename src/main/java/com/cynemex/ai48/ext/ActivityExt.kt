package com.cynemex.ai48.ext

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.cynemex.ai48.dialog.DialogHintVip
import com.cynemex.ai48.entity.IDialogCallBack
import com.cynemex.ai48.net.AppExecutors
import com.cynemex.ai48.net.CacheUtils
import com.cynemex.ai48.net.HttpManager
import com.cynemex.ai48.net.constants.FeatureEnum
import com.cynemex.ai48.ui.PayActivity
import com.cynemex.ai48.util.PermissionHelper
import org.json.JSONObject

/**
 * Fetches the user's AI use count from the backend into the cache, then goes on with next on the
 * main thread.
 */
fun FragmentActivity.getAiUseCount(next: () -> Unit) {
    AppExecutors.runNetworkIO {
        val result = HttpManager.post("/ai/count", JSONObject())
        if (result.optInt("code", -1) == 0) {
            val data = CacheUtils.getLoginData()
            data.aiUseCount = result.optJSONObject("data")?.optInt("count") ?: 0
            CacheUtils.saveLoginData(data)
        }
        AppExecutors.runOnUi { if (!isFinishing) next() }
    }
}

/** Goes on with next when the AI tool may be used; otherwise offers VIP, whose confirm opens PayActivity. */
fun FragmentActivity.ensureUsePay(next: () -> Unit) {
    if (CacheUtils.canUse(FeatureEnum.AI_TOOL)) {
        next()
        return
    }
    val dialog = DialogHintVip()
    dialog.callback = IDialogCallBack { startActivity(Intent(this, PayActivity::class.java)) }
    dialog.show(supportFragmentManager, "DialogHintVip")
}

/** Runs granted once storage may be read and written, else denied. */
fun FragmentActivity.ensureWriteAndReadPermission(granted: () -> Unit, denied: () -> Unit) {
    PermissionHelper.requestPermission(this, "存储权限，用于保存PPT文件", PermissionHelper.STORAGE_PERMISSIONS,
        object : PermissionHelper.Callback {
            override fun onConsent() = granted()
            override fun onReject() = denied()
        })
}
