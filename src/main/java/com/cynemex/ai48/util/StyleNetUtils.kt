/*
 * Wires three clickable rows to a style-picking dialog, then sends the three chosen texts in a
 * signed PPT theme request. A row click stores that row's index and current text on the
 * application singleton and shows DialogStyle. The dialog's callback writes the pick back into
 * that row's TextView and notifies the owner. net() runs on a background executor, parses
 * data.records into ThemeDto objects, stores them on the application and hands them to the caller,
 * or null on failure. onDestroy sets a flag and cancels the in-flight call.
 */
package com.cynemex.ai48.util

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cynemex.ai48.MyApplication
import com.cynemex.ai48.dialog.DialogStyle
import com.cynemex.ai48.net.AppExecutors
import com.cynemex.ai48.net.CacheUtils
import com.cynemex.ai48.net.common.dto.ThemeDto
import com.cynemex.ai48.net.constants.SysConfigEnum
import org.json.JSONObject
import pptapi.ApiClient
import pptapi.RequestSigner

class StyleNetUtils(
    s1: TextView,
    s2: TextView,
    s3: TextView,
    lin1: LinearLayout,
    lin2: LinearLayout,
    lin3: LinearLayout,
    fragmentManager: FragmentManager,
    styleNetUtilsCallBack: IStyleNetUtilsCallBack
) {
    var tv1: TextView? = null
    var tv2: TextView? = null
    var tv3: TextView? = null
    var lin1: LinearLayout? = null
    var lin2: LinearLayout? = null
    var lin3: LinearLayout? = null
    var manager: FragmentManager? = null
    private var client: ApiClient? = null
    /**
     * Written only by onDestroy and read on the network thread inside net().
     */
    var mOnDestroy = false

    init {
        tv1 = s1
        tv2 = s2
        tv3 = s3
        this.lin1 = lin1
        this.lin2 = lin2
        this.lin3 = lin3
        manager = fragmentManager
        //第一个按钮事件
        lin1.setOnClickListener(View.OnClickListener {
            // Records which row (0, 1 or 2) and its current text on the application singleton
            // before the dialog opens.
            MyApplication.getInstance().selectType = 0
            MyApplication.getInstance().selectValue = tv1!!.text.toString()
            val style = DialogStyle.newInstance()
            style.setCallBack { data: String ->
                tv1!!.text = data
                styleNetUtilsCallBack.callback()
            }
            style.show(fragmentManager, "DialogStyle")
        })
        //第二个按钮事件
        lin2.setOnClickListener(View.OnClickListener {
            MyApplication.getInstance().selectType = 1
            MyApplication.getInstance().selectValue = tv2!!.text.toString()
            val style = DialogStyle.newInstance()
            style.setCallBack { data: String ->
                tv2!!.text = data
                styleNetUtilsCallBack.callback()
            }
            style.show(fragmentManager, "DialogStyle")
        })
        //第三个按钮事件
        lin3.setOnClickListener(View.OnClickListener {
            MyApplication.getInstance().selectType = 2
            MyApplication.getInstance().selectValue = tv3!!.text.toString()
            val style = DialogStyle.newInstance()
            style.setCallBack { data: String ->
                tv3!!.text = data
                styleNetUtilsCallBack.callback()
            }
            style.show(fragmentManager, "DialogStyle")
        })
    }

    fun net(callback: IThemeListCallBack) {
        AppExecutors.runNetworkIO {
            // Whole seconds since the epoch; the same value is signed and sent as the timestamp
            // string, so for example 5999 ms becomes 5.
            val time = System.currentTimeMillis() / 1000
            val timestamp = time.toString()
            val requestSigner: RequestSigner = RequestSigner()
            val signature: String? = requestSigner.sign(
                CacheUtils.getConfig(SysConfigEnum.AITOOL_PPT_APPID.keyName, ""),
                CacheUtils.getConfig(SysConfigEnum.AITOOL_PPT_SECRET.keyName, ""), time
            )
            // Each net() call replaces the stored client, so onDestroy can only cancel the request
            // of the most recent call.
            client = ApiClient("https://zwapi.xfyun.cn")
            try {
                val results = client!!.requestPpt(
                    CacheUtils.getConfig(SysConfigEnum.AITOOL_PPT_APPID.keyName, ""),
                    timestamp, signature, tv1!!.text.toString(), tv2!!.text.toString(), tv3!!.text.toString()
                )
                // A response that arrives after onDestroy is dropped without calling back.
                if (mOnDestroy) {
                    return@runNetworkIO
                }
                if (!TextUtils.isEmpty(results)) {
                    // Expects an object whose data key holds records; if either key is missing, a
                    // JSONException is thrown and the catch block answers callBack(null).
                    val json = JSONObject(results)
                    val data = json.getJSONObject("data")
                    val records = data.getString("records")
                    if (!TextUtils.isEmpty(records)) {
                        val gson: Gson = Gson()
                        // The parsed list is kept on the application singleton as well as passed
                        // to the caller.
                        MyApplication.getInstance().themeList =
                            gson.fromJson(records, object : TypeToken<List<ThemeDto?>?>() {}.type)
                        callback.callBack(MyApplication.getInstance().themeList!!)
                    } else {
                        callback.callBack(null)
                    }
                } else {
                    callback.callBack(null)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // A call cancelled by onDestroy throws here; it calls nothing back either.
                if (mOnDestroy) {
                    return@runNetworkIO
                }
                callback.callBack(null)
            }
        }
    }

    interface IStyleNetUtilsCallBack {
        fun callback()
    }

    interface IThemeListCallBack {
        fun callBack(list: List<ThemeDto>?)
    }

    /**
     * The flag is set before cancelling, so a network thread that fails because of the cancel sees
     * it. Any exception from cancel is swallowed.
     */
    fun onDestroy() {
        try {
            mOnDestroy = true
            if (client != null && client!!.call != null) {
                client!!.call!!.cancel()
                client!!.call = null
            }
        } catch (e: Exception) {
        }
    }
}
