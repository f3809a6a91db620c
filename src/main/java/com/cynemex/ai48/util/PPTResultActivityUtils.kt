/*
 * Drives the screen that waits for a PPT to be generated, previews it and then shares or saves it.
 * init stores the views and calls net, which polls generation progress on a network-IO thread with
 * a signed request and posts a percentage to the UI thread. Once polling ends it switches to the
 * main looper, records a finished PPT in history and calls loadWebView, which previews it in an X5
 * WebView and falls back to an AgentWeb view when X5 reports an error. export starts shareOrSave,
 * which downloads the file through PptDownloadTask when none is held; the download result comes
 * back through onRefreshEvent, which calls shareOrSave again. Async steps check mOnDestroy and
 * MainTwoActivity.mStep before touching views, and init must run first because the view fields are
 * dereferenced with !!.
 */
package com.cynemex.ai48.util

import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.alibaba.fastjson.JSON
import com.jiejieliu.qiongppt.R
import com.just.agentweb.AgentWeb
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient
import com.tencent.smtt.sdk.QbSdk
import com.cynemex.ai48.MyApplication
import com.cynemex.ai48.entity.EventRefresh
import com.cynemex.ai48.entity.PPTBean
import com.cynemex.ai48.entity.ProgressResponse
import com.cynemex.ai48.net.AppExecutors
import com.cynemex.ai48.net.CacheUtils
import com.cynemex.ai48.net.constants.SysConfigEnum
import com.cynemex.ai48.net.util.HttpUtil
import com.cynemex.ai48.ui.MainTwoActivity
import com.tencent.smtt.export.external.interfaces.WebResourceError as SdkWebError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest as SdkWebRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse as SdkWebResponse
import helper.PptDownloadTask
import utils.ShareUtils
import utils.ToastUtils2
import pptapi.ApiClient
import pptapi.RequestSigner
import java.io.File
import java.io.IOException
import java.util.LinkedList

/**
 * Holds references to the result screen's views and the state of one generation run; the owning
 * activity hands the views over through init and must call onDestroy when it goes away.
 */
class PPTResultActivityUtils {

    /**
     * Created inside net on the network thread and read by cancelPolling from another thread; it
     * stays null until polling starts.
     */
    private var client: ApiClient? = null
    var activity: MainTwoActivity? = null
    /**
     * Last pptStatus read from a poll: "" before the first answer, "building" while generating,
     * and null when the response or its data is missing.
     */
    private var progress: String? = null
    var relRootLoading: LinearLayout? = null
    /**
     * Set only by onDestroy; the poll loop, the completion handler and both progress callbacks
     * return early once it is true.
     */
    internal var mOnDestroy: Boolean = false
    /**
     * Latest parsed poll answer; after polling, its data.pptUrl is also the download source in
     * shareOrSave and the lookup key in onRefreshEvent.
     */
    var progressResponse: ProgressResponse? = null
    /**
     * Download target; while null, the next share or save creates a file and downloads into it.
     */
    var file: File? = null
    var tvComplete: TextView? = null
    var llViewVisible: RelativeLayout? = null
    var linBtnRootVisible: RelativeLayout? = null
    var tvProgress: TextView? = null
    var llWebView: LinearLayout? = null
    /**
     * Set true just before the preview starts loading, and cleared when either WebView reports the
     * page as (almost) fully loaded.
     */
    var mLoading: Boolean? = true
    var nestedScrollView: NestedScrollView? = null
    var title: TextView? = null
    /**
     * Set by the caller before export: "1" selects sharing, and any other value, null included,
     * selects saving.
     */
    var exportType: String? = null
    var loadingTitle: TextView? = null
    /**
     * Copy of the history assigned in the completion handler; onRefreshEvent writes download paths
     * into it and saves it.
     */
    var historyList: LinkedList<PPTBean>? = null

    /**
     * Last URL passed to loadWebView, kept so the X5 error callback can load the same page in the
     * fallback view.
     */
    var mPathActivity: String = ""
    var strUrl: String = ""
    private var mAgentWeb: AgentWeb? = null
    var webView: com.tencent.smtt.sdk.WebView? = null
    /**
     * Counts X5 errors since the last page start; any nonzero value stops the X5 progress callback
     * from revealing the page.
     */
    var sdkErrorCount = 0
    var mNumFLag = false
    // 文档监听
    private val mWebClient = object : WebViewClient() {
        // Each fallback page load hides the web container and shows the loading panel again, so
        // only mWebChromeClient's 100% callback reveals it.
        override fun onPageStarted(view: WebView?, url: String?, bitmap: Bitmap?) {

            super.onPageStarted(view, url, bitmap)

            mNumFLag = false
            llWebView!!.visibility = View.GONE
            relRootLoading!!.visibility = View.VISIBLE
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            mNumFLag = true
        }

    }

    // 网页Title
    private val mWebChromeClient = object : WebChromeClient() {
        override fun onHideCustomView() {
            super.onHideCustomView()
        }


        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
        }

        override fun onShowCustomView(
            view: View,
            callback: android.webkit.WebChromeClient.CustomViewCallback
        ) {

            super.onShowCustomView(view, callback)
        }

        // The fallback view's counterpart of the X5 progress callback, but it waits for exactly
        // 100 and does not look at any error count.
        override fun onProgressChanged(view: WebView, newProgress: Int) {

            if (mOnDestroy) {
                return
            }
            // Reaching 100% is only revealed when MainTwoActivity.mStep is 3, but mLoading is
            // cleared either way.
            if (newProgress == 100) {
                if (mOnDestroy) {
                    return
                }
                if (MainTwoActivity.mStep == 3) {
                    llWebView!!.visibility = View.VISIBLE
                    loadVisible()
                }
                mLoading = false
            }
            super.onProgressChanged(view, newProgress)
        }
    }


    /**
     * Null checks let this run before net has created client; clearing call afterwards makes a
     * second cancel do nothing.
     */
    fun cancelPolling() {
        if (client != null) {
            if (client!!.call != null) {
                client!!.call.cancel()
                client!!.call = null
            }
        }
    }

    // PPT生成完成，显示分享下载按钮
    fun loadVisible() {
        relRootLoading!!.visibility = View.GONE
        llViewVisible!!.visibility = View.VISIBLE
        nestedScrollView!!.visibility = View.GONE
        linBtnRootVisible!!.visibility = View.VISIBLE
        tvComplete!!.visibility = View.VISIBLE
    }

    /**
     * Hides the container, starts X5 initialization if needed, configures the X5 view, loads path
     * and then attaches its clients.
     */
    internal fun loadWebView(path: String) {
        mPathActivity = path
        llWebView!!.setVisibility(View.GONE)

        // initX5Environment runs asynchronously and both callbacks are empty, so loading carries
        // on without waiting for the core.
        if (!QbSdk.isTbsCoreInited()) {
            QbSdk.setDownloadWithoutWifi(true)
            QbSdk.initX5Environment(MyApplication.getInstance(), object : QbSdk.PreInitCallback {
                override fun onCoreInitFinished() {

                }

                override fun onViewInitFinished(b: Boolean) {}
            })
        }

        // X5 WebView 设置
        webView!!.getSettings().setSupportZoom(false)
        webView!!.getSettings().setJavaScriptEnabled(true)
        webView!!.getSettings().setBuiltInZoomControls(false)

        webView!!.getSettings().setUseWideViewPort(true)
        webView!!.getSettings().setDefaultTextEncodingName("utf-8")
        webView!!.getSettings().setDomStorageEnabled(true)
        // 8 * 1024 * 1024 = 8,388,608 bytes of application cache, stored under the app's cache
        // directory.
        webView!!.getSettings().setAppCacheMaxSize((8 * 1024 * 1024).toLong())
        val appCacheDir =
            MyApplication.getInstance().cacheDir.absolutePath
        webView!!.getSettings().setAppCachePath(appCacheDir)
        webView!!.getSettings().setAllowFileAccess(true)
        webView!!.getSettings().setAppCacheEnabled(true)
        webView!!.getSettings().setLoadWithOverviewMode(true)
        webView!!.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW)
        webView!!.loadUrl(path)
        webView!!.setWebViewClient(object : com.tencent.smtt.sdk.WebViewClient() {


            fun shouldOverrideUrlLoading(webView: WebView?, s: String?): Boolean {
                return false
            }

            override fun onPageStarted(
                webView: com.tencent.smtt.sdk.WebView?,
                s: String?,
                bitmap: Bitmap?
            ) {
                super.onPageStarted(webView, s, bitmap)
                // Each new X5 page load starts from zero errors, so errors from an earlier page
                // cannot block revealing this one.
                sdkErrorCount = 0
            }

            fun onPageFinished(webView: WebView?, s: String?) {
            }

            fun onReceivedSslError(
                webView: WebView?,
                sslErrorHandler: SslErrorHandler,
                sslError: SslError?
            ) {
                sslErrorHandler.cancel()
            }

            override fun onReceivedError(
                view: com.tencent.smtt.sdk.WebView?,
                request: SdkWebRequest?,
                error: SdkWebError?
            ) {
                super.onReceivedError(view, request, error)
                sdkErrorCount++
                loadFallbackWebView(mPathActivity)
            }


            override fun onReceivedHttpError(
                view: com.tencent.smtt.sdk.WebView?,
                request: SdkWebRequest?,
                response: SdkWebResponse?
            ) {
                super.onReceivedHttpError(view, request, response)
                Log.e("url", "onReceivedHttpError  " + response!!.statusCode + "   ")

            }
        })

        webView!!.setWebChromeClient(object : com.tencent.smtt.sdk.WebChromeClient() {
            // Uses a threshold of 99 instead of 100, and reveals the X5 view itself rather than
            // llWebView; an error since the page start leaves revealing to the fallback.
            override fun onProgressChanged(view: com.tencent.smtt.sdk.WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                if (mOnDestroy) {
                    return
                }
                if (newProgress >= 99) {
                    if (mOnDestroy) {
                        return
                    }
                    if (sdkErrorCount == 0) {
                        if (MainTwoActivity.mStep == 3) {
                            webView!!.setVisibility(View.VISIBLE)
                            loadVisible()
                        }
                        mLoading = false
                    }
                }
            }

            override fun getVideoLoadingProgressView(): View {
                return super.getVideoLoadingProgressView()
            }
        })

    }

    /**
     * Replaces the X5 preview with an AgentWeb view that fills llWebView, using the shared
     * fallback clients and layout_error_webs as the main-frame error view.
     */
    private fun loadFallbackWebView(url: String) {
        webView!!.setVisibility(View.GONE)
        // Each SDK error builds a new fallback, so the one before it is destroyed first.
        mAgentWeb?.webLifeCycle?.onDestroy()
        mAgentWeb = AgentWeb.with(activity!!)
            .setAgentWebParent(llWebView!!, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
            .useDefaultIndicator(-1, 0)//进度条
            .setWebChromeClient(mWebChromeClient)
            .setWebViewClient(mWebClient)
            .setMainFrameErrorView(R.layout.layout_error_webs, -1)
            .createAgentWeb()
            .ready()
            .go(url)

        // Turns off application cache, database and DOM storage on the fallback WebView, and
        // LOAD_NO_CACHE makes it fetch from the network each time.
        val settings = mAgentWeb!!.getWebCreator().getWebView().getSettings()
        settings.setAppCacheEnabled(false)
        settings.setDatabaseEnabled(false)
        settings.setDomStorageEnabled(false)
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE) // 设置 缓存模式
    }

    /**
     * Stops polling and tears down the fallback view before raising mOnDestroy; any exception is
     * swallowed.
     */
    fun onDestroy() {

        try {
            cancelPolling()
            if (mAgentWeb != null) {
                val webLifeCycle = mAgentWeb!!.webLifeCycle
                if (webLifeCycle != null) {
                    mAgentWeb!!.webLifeCycle.onDestroy()
                }
            }
            mOnDestroy = true
        } catch (e: Exception) {

        }

    }

    /**
     * linBtnRoot is stored as linBtnRootVisible. Each call starts another poll loop and replaces
     * client, so it is meant to run once, on the UI thread since it sets text.
     */
    fun init(
        tvComplete: TextView, linBtnRoot: RelativeLayout,
        llWebView: LinearLayout, loadingTitle: TextView, llViewVisible: RelativeLayout,
        activity: MainTwoActivity,
        tvProgress: TextView, relRootLoading: LinearLayout, nestedScrollView: NestedScrollView,
        title: TextView, webView: com.tencent.smtt.sdk.WebView
    ) {
        this.tvComplete = tvComplete
        this.linBtnRootVisible = linBtnRoot
        this.llWebView = llWebView
        this.title = title
        this.loadingTitle = loadingTitle
        this.llViewVisible = llViewVisible
        this.activity = activity
        this.tvProgress = tvProgress
        this.relRootLoading = relRootLoading
        this.nestedScrollView = nestedScrollView
        this.webView = webView

        // Clears any old percentage and shows the waiting title before polling begins.
        this.tvProgress!!.text = ""
        this.loadingTitle!!.text = "正在生成PPT中…请稍后"
        net()
    }

    /**
     * 开始网络请求
     */
    private fun net() {
        AppExecutors.runNetworkIO {
            // Seconds since the epoch by integer division, e.g. 12,345,678 ms gives 12,345; the
            // same ts goes into the signature and every poll, and the signature is computed only
            // once.
            val ts = System.currentTimeMillis() / 1000
            val tsString = ts.toString()
            // 创建请求签名对象
            val signer = RequestSigner()

            // 计算签名
            val signature = signer.sign(
                CacheUtils.getConfig(
                    SysConfigEnum.AITOOL_PPT_APPID.keyName, ""
                ),
                CacheUtils.getConfig(
                    SysConfigEnum.AITOOL_PPT_SECRET.keyName, ""
                ), ts
            )
            // Kept in a field so cancelPolling can cancel its call from the UI thread while the
            // loop is blocked.
            client = ApiClient("https://zwapi.xfyun.cn")
            progress = ""
            // 轮询生成进度，直到不再生成中: done, a failed status, or no status at all
            while (progress == "" || progress == "building") {
                if (mOnDestroy) {
                    break
                }
                if (MainTwoActivity.mStep != 3) {
                    MyApplication.getInstance().pptGenerated = false
                    break
                }

                // A failed or cancelled poll gives no answer, which ends the polling as a failure.
                val resProgress = try {
                    client!!.checkProgress(
                        CacheUtils.getConfig(
                            SysConfigEnum.AITOOL_PPT_APPID.keyName, ""
                        ), tsString, signature, MyApplication.getInstance().pptResponse.getData().getSid()
                    )
                } catch (e: IOException) {
                    e.printStackTrace()
                    null
                }
                // checkProgress blocks, so destroy and mStep are checked again after it returns,
                // before any shared state or UI is touched.
                if (mOnDestroy) {
                    return@runNetworkIO
                }
                if (MainTwoActivity.mStep != 3) {
                    MyApplication.getInstance().pptGenerated = false
                    return@runNetworkIO
                }
                // The runnable below reads progress and progressResponse when it runs, so a later
                // poll may already have replaced them.
                progressResponse =
                    JSON.parseObject(resProgress, ProgressResponse::class.java)
                progress = progressResponse?.getData()?.pptStatus
                activity!!.runOnUiThread(object : Runnable {
                    override fun run() {
                        if (progress == "building") {
                            if (progressResponse!!.getData() != null) {
                                val doneNum = progressResponse!!.getData().donePages
                                val allNum = progressResponse!!.getData().totalPages
                                // Example: donePages 3 and totalPages 8 give 0.375, then 37.5, and
                                // ceil makes 38, shown as "38 %". With totalPages 0 the result is
                                // Infinity or NaN, which toInt turns into Int.MAX_VALUE or 0
                                // without throwing.
                                val divide = doneNum.toDouble() / allNum
                                // This local progress shadows the field of the same name inside
                                // the runnable.
                                val progress = divide * 100
                                try {
                                    val iniProgress =
                                        Math.ceil(progress)
                                            .toInt()
                                    tvProgress!!.text = "$iniProgress %"
                                } catch (e: Exception) {

                                }

                            }
                        }
                    }
                })
            }
            // Same destroy and step checks as inside the loop, because the loop can also end
            // through those breaks.
            if (mOnDestroy) {
                return@runNetworkIO
            }
            if (MainTwoActivity.mStep != 3) {
                MyApplication.getInstance().pptGenerated = false
                return@runNetworkIO
            }
            // The anonymous Handler is bound to the main looper, so handleMessage runs on the UI
            // thread; the message code 1 is never inspected.
            object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    super.handleMessage(msg)
                    try {
                        // Success needs code 0 and the status done. A code 0 with an empty pptUrl
                        // returns silently without a toast or preview.
                        if (progressResponse != null && progressResponse!!.getCode() == 0 && progress == "done") {
                            if (!TextUtils.isEmpty(progressResponse!!.data.pptUrl)) {
                                // getHistory returning null is treated as an empty history.
                                val ppts = FileUtils.getHistory()
                                    ?: LinkedList()
                                val pptBean = PPTBean()
                                pptBean.pptUrl = progressResponse!!.data.pptUrl
                                // Cover image comes from pptResponse first, then outlineResponse,
                                // and stays unset when neither has one.
                                if (MyApplication.getInstance().pptResponse != null && MyApplication.getInstance().pptResponse.getData() != null && !TextUtils.isEmpty(
                                        MyApplication.getInstance().pptResponse.getData().getCoverImgSrc()
                                    )
                                ) {
                                    pptBean.coverUrl = MyApplication.getInstance().pptResponse.getData().getCoverImgSrc()
                                } else if (MyApplication.getInstance().outlineResponse != null && MyApplication.getInstance().outlineResponse.getData() != null && !TextUtils.isEmpty(
                                        MyApplication.getInstance().outlineResponse.getData().getCoverImgSrc()
                                    )
                                ) {

                                    pptBean.coverUrl = MyApplication.getInstance().outlineResponse.getData().getCoverImgSrc()
                                }
                                if (mOnDestroy) {
                                    return
                                }
                                // If outlineResponse or its data is null, the exception is
                                // printed, the remaining fields stay unset, the mStep check is
                                // skipped and the history step still runs.
                                try {
                                    pptBean.sid = MyApplication.getInstance().outlineResponse.getData().getSid()
                                    pptBean.title = MyApplication.getInstance().inputText
                                    pptBean.title2 =
                                        MyApplication.getInstance().outlineResponse.getData().getOutlineFormat().title
                                    pptBean.time = System.currentTimeMillis()
                                    if (MainTwoActivity.mStep != 3) {
                                        MyApplication.getInstance().pptGenerated = false
                                        return
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                                // An entry counts as a duplicate only if pptUrl, title and title2
                                // all match. The history is saved only when a new entry is
                                // appended; historyList is assigned either way.
                                var inHistory = false
                                // The loop does not break, so it only reports whether at least one
                                // entry matches.
                                for (t in ppts) {
                                    if (t.pptUrl == pptBean.pptUrl
                                        && t.title == pptBean.title && t.title2 == pptBean.title2
                                    ) {
                                        inHistory = true
                                    }
                                }
                                if (!inHistory) {
                                    ppts.add(pptBean)
                                    historyList = LinkedList(ppts)
                                    FileUtils.saveHistory(historyList)
                                } else {
                                    historyList = LinkedList(ppts)
                                }
                                // Marks generation complete and restarts the loading state for the
                                // preview, which the progress callbacks clear later.
                                MyApplication.getInstance().pptGenerated = true
                                mLoading = true
                                if (MainTwoActivity.mStep == 3) {
                                    title!!.text =
                                        "已生成PPT"
                                    loadingTitle!!.text = "正在加载PPT..."
                                }
                                // The PPT address goes through HttpUtil.toUtf8 and is appended as
                                // the src parameter of the preview page.
                                loadWebView("https://view.xdocin.com/view?src=" + HttpUtil.toUtf8(pptBean.pptUrl))
                            }
                            return
                        }

                        // Reached when the code is nonzero or the status is anything but done,
                        // such as a failure value or null; the toast shows the code only when a
                        // response was parsed.
                        if (progressResponse != null) {
                            ToastUtils2.show(
                                activity, "PPT生成失败 code=" + progressResponse!!.getCode()
                            )
                        } else {
                            ToastUtils2.show(
                                activity, "PPT生成失败"
                            )
                        }
                        // Hides the share and download buttons and the completion text after a
                        // failure.
                        linBtnRootVisible!!.visibility = View.GONE
                        tvComplete!!.visibility = View.GONE
                    } catch (e: Exception) {
                    }
                }
            }.sendEmptyMessage(1)
        }
    }

    /**
     * Handles download result events; a null refresh throws, and the catch hides the loading
     * dialog.
     */
    fun onRefreshEvent(refresh: EventRefresh?) {

        try {
            if (mOnDestroy) {
                return
            }
            // DOWNLOAD_DONE is taken as download success. Matching history entries get the local
            // file path, then shareOrSave runs again. file is now set, so that second call shares
            // or reports the path instead of downloading.
            if (refresh!!.path == EventRefresh.DOWNLOAD_DONE) {
                activity!!.hideLoadDialog()
                // Every history entry with the downloaded PPT's URL gets the path, and the history
                // is saved once per match; a null historyList throws into the catch, so
                // shareOrSave is not reached.
                for (pptBean in historyList!!) {
                    if (pptBean.pptUrl == progressResponse!!.getData().pptUrl) {
                        pptBean.downFilePath = file!!.absolutePath
                        FileUtils.saveHistory(historyList)
                    }
                }
                shareOrSave()
            } else if (EventRefresh.DOWNLOAD_FAILED == refresh.path) {
                // The next share or save downloads again instead of using the failed file.
                file = null
                ToastUtils2.show(activity, "下载PPT失败")
                activity!!.hideLoadDialog()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            activity!!.hideLoadDialog()
        }

    }


    /**
     * UI entry point for sharing or saving; exportType must be set first.
     */
    fun export() {
        if (mOnDestroy) {
            return
        }
        shareOrSave()
    }

    /**
     * The share branch tests only that file is not null, while the save branch also checks that it
     * exists on disk, so saving downloads again if the file was deleted.
     */
    private fun shareOrSave() {
        if (exportType == "1") {
            // 分享 先下载文件，再分享
            // ppt原文件
            if (file != null) {
                // Sharing goes ahead only when FileUtils.isWeChatInstalled reports true; otherwise
                // a toast is shown and nothing is shared.
                if (FileUtils.isWeChatInstalled(activity)) {
                    ShareUtils.shareFile(
                        activity, file, "application/vnd.ms-powerpoint"
                    )
                } else {
                    ToastUtils2.show(activity, "未安装微信")
                }
            } else {
                // The download runs asynchronously, and the loading dialog stays up until
                // onRefreshEvent receives the result event.
                file = FileUtils.createFile(
                    activity, ".ppt", "PPT__"
                )
                downFile(progressResponse!!.getData().pptUrl, file!!.absolutePath)
                // exportType is "1" in this branch, so the "加载中..." message is the one shown.
                if (!TextUtils.isEmpty(exportType) && exportType == "1") {
                    activity!!.showLoadDialog(false, "加载中...")
                } else {
                    activity!!.showLoadDialog(false, "正在保存文件...")
                }
            }
        } else {
            // 下载 先下载文件，再保存
            // ppt原文件
            if (file != null && file!!.exists()) {
                ToastUtils2.show(
                    activity, "保存成功,位置：" + file!!.absolutePath
                )
            } else {
                // Creates a new target file for the download, just like the share branch does.
                file = FileUtils.createFile(
                    activity, ".ppt", "PPT__"
                )
                downFile(progressResponse!!.getData().pptUrl, file!!.absolutePath)
                // exportType is never "1" in this branch, so the "正在保存文件..." message is the one
                // shown.
                if (!TextUtils.isEmpty(exportType) && exportType == "1") {
                    activity!!.showLoadDialog(false, "加载中...")
                } else {
                    activity!!.showLoadDialog(false, "正在保存文件...")
                }
            }
        }
    }

    /**
     * Starts the asynchronous download of url into path; this method does not wait for it to
     * finish.
     */
    private fun downFile(url: String, path: String) {
        PptDownloadTask(activity).execute(
            url, path
        )
    }


}
