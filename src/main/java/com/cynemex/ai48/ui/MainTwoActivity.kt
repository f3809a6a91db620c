/*
 * Runs a four-step wizard that builds a slide deck from a typed topic, pasted text, an outline or
 * an imported local document: step 0 is input, 1 is template choice, 2 is outline editing and 3 is
 * the result. The mode comes from the launching intent and is stored as createType on the
 * MyApplication singleton. That singleton also holds the input text, the selected and confirmed
 * themes, and the flags that decide whether an earlier outline or deck can be reused. The R click
 * handler advances the wizard, choosing its action from the companion mStep and from the texts
 * that one(), two(), three() and four() put into S and Z. StyleNetUtils loads themes,
 * OutlineEditor loads and submits the outline, and PPTResultActivityUtils shows and exports the
 * result, and their callbacks check mOnDestroy and mStep before touching views.
 */
package com.cynemex.ai48.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.bumptech.glide.Glide
import com.jiejieliu.qiongppt.R
import com.cynemex.ai48.MyApplication
import com.cynemex.ai48.databinding.ActivityMainTwoBinding
import com.cynemex.ai48.dialog.DialogPPTSave
import com.cynemex.ai48.dialog.PPTLoadingCreateDialog
import com.cynemex.ai48.dialog.PublicDialog
import com.cynemex.ai48.dialog.PublicDialogSingle
import com.cynemex.ai48.entity.EventRefresh
import com.cynemex.ai48.ext.ensureUsePay
import com.cynemex.ai48.ext.ensureWriteAndReadPermission
import com.cynemex.ai48.ext.getAiUseCount
import com.cynemex.ai48.net.CacheUtils
import com.cynemex.ai48.net.common.dto.ThemeDto
import com.cynemex.ai48.ui.adapter.DataListAdapter
import com.cynemex.ai48.util.FileUtils
import com.cynemex.ai48.util.PPTResultActivityUtils
import com.cynemex.ai48.util.PermissionHelper
import com.cynemex.ai48.util.StyleNetUtils
import com.cynemex.ai48.util.pickvideo.beans.NormalFile

import java.io.File

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import login.OneKeyLoginHelper

import utils.ClickGuard
import utils.KeyboardUtil
import utils.ToastUtils2

class MainTwoActivity : BaseActivity<ActivityMainTwoBinding>() {
    /**
     * Mode from the "type" extra. It is read once in init() and handed to setCreateType(), and
     * after that the live mode is MyApplication.createType.
     */
    var mTag = 0
    /**
     * Created lazily by four() and reused on later visits to step 3. Export, refresh events and
     * onDestroy go through it, and the !! dereferences need four() to have run first.
     */
    var pptResult: PPTResultActivityUtils? = null
    /**
     * Created and bound once by adapterEditDaGang(). The step-2 branch of the R handler reads
     * outlineReady and calls generatePpt on it, and onDestroy cancels it.
     */
    var outlineEditor: OutlineEditor? = null
    /**
     * Created once by netTheme() and released in onDestroy.
     */
    private var styleNetUtils: StyleNetUtils? = null

    /**
     * Built once by adapterTheme(). Its itemCount decides in two() whether the theme list is
     * fetched again.
     */
    private var dataListAdapter: DataListAdapter? = null
    var mFlagExit = false
    /**
     * Path of the first entry picked in onActivityResult. It is set to "" when the document is
     * removed.
     */
    private var docPath: String? = null
    private var mList: ArrayList<NormalFile> = java.util.ArrayList<NormalFile>()
    /**
     * Set only at the very end of onDestroy. The theme and outline callbacks read it and return
     * early, so they never touch views of a destroyed screen.
     */
    private var mOnDestroy = false

    /**
     * 登录
     */
    var oneKeyLoginUtils: OneKeyLoginHelper? = null

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_main_two
    }

    override fun useEventBus(): Boolean {
        return true
    }

    override fun init() {
        if (intent != null) {
            // The "type" extra selects the mode: 0 for theme, 1 for text, 2 for outline, and any
            // other value for document. It becomes createType through setCreateType().
            mTag = intent.getIntExtra("type", 0)
        }
        // Uses the same mTag mapping for the title: 0, 1 and 2 have their own titles, and any
        // other value gets the document title.
        getCustomTitle(
            if (mTag == 0) "主题创建PPT" else (if (mTag == 1) "文本创建PPT" else if (mTag == 2) "大纲创建PPT" else "文档创建PPT")
        )
        // mStep is shared across instances, so it is reset here in case a previous instance left
        // it on a later step.
        mStep = 0
        // Looked up by id rather than through the binding. Its click runs the same onBack() as the
        // system back key.
        val imgFinish = findViewById<ImageView>(R.id.imgClickFinish)
        // Replaces the text of b, the field read when createType is 2, with the string resource
        // dgsl. The b watcher then trims it to 3000 characters and updates U.
        viewBinding.a0.setOnClickListener {
            viewBinding.b.setText(getString(R.string.dgsl))
            KeyboardUtil.hideKeyboard(this@MainTwoActivity)
        }

        // complete() asks for confirmation and then finishes the activity.
        viewBinding.O.setOnClickListener {
            complete()
        }

        // DialogPPTSave reports the chosen export type, which is stored on pptResult before
        // storage permission is requested. e0 is shown while waiting and hidden on both the
        // granted and the refused path. pptResult is dereferenced without a check, so this needs
        // four() to have created it.
        viewBinding.P.setOnClickListener {
            DialogPPTSave.newInstance().apply {
                this.setListener {
                    pptResult!!.exportType = it
                    viewBinding.e0.visibility = View.VISIBLE
                    ensureWriteAndReadPermission({
                        pptResult!!.export()
                        viewBinding.e0.visibility = View.GONE
                    }, {
                        viewBinding.e0.visibility = View.GONE
                    })
                }
            }.show(supportFragmentManager, "DialogPPTSave")
        }

        imgFinish.setOnClickListener {
            onBack()
        }

        viewBinding.Y.setOnClickListener {
            HowToUseActivity.startIntent(this@MainTwoActivity)
        }

        // While a finger is down or moving in b, the parent is asked not to intercept the gesture,
        // so the field can scroll its own content. The request is released on ACTION_UP, and
        // returning false leaves the event to the field's normal handling.
        viewBinding.b.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                view.parent.requestDisallowInterceptTouchEvent(true)
            }
            if (event.action == MotionEvent.ACTION_MOVE) {
                view.parent.requestDisallowInterceptTouchEvent(true)
            }
            if (event.action == MotionEvent.ACTION_UP) {
                view.parent.requestDisallowInterceptTouchEvent(false)
            }
            false
        }
        // Same touch handling for c, the field read when createType is 1.
        viewBinding.c.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                view.parent.requestDisallowInterceptTouchEvent(true)
            }
            if (event.action == MotionEvent.ACTION_MOVE) {
                view.parent.requestDisallowInterceptTouchEvent(true)
            }
            if (event.action == MotionEvent.ACTION_UP) {
                view.parent.requestDisallowInterceptTouchEvent(false)
            }
            false
        }
        // Same touch handling for a, the field read when createType is 0.
        viewBinding.a.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                view.parent.requestDisallowInterceptTouchEvent(true)
            }
            if (event.action == MotionEvent.ACTION_MOVE) {
                view.parent.requestDisallowInterceptTouchEvent(true)
            }
            if (event.action == MotionEvent.ACTION_UP) {
                view.parent.requestDisallowInterceptTouchEvent(false)
            }
            false
        }
        // Each of q, r and p empties one field. The matching watcher then resets its counter to 0.
        viewBinding.q.setOnClickListener {
            viewBinding.b.setText("")
        }
        viewBinding.r.setOnClickListener {
            viewBinding.c.setText("")
        }
        viewBinding.p.setOnClickListener {
            viewBinding.a.setText("")
        }
        // Caps c at 3000 characters. Example: pasting up to 3500 characters deletes the range
        // 3000..3500, and that edit re-enters this watcher, which now sees 3000 characters and
        // only sets V to "3000/3000".
        viewBinding.c.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                if (s.length > 3000) {
                    s.delete(3000, s.length)
                }
                viewBinding.V.text = "${s.length}/3000"
            }
        })
        // Same 3000-character cap for b, with the counter in U.
        viewBinding.b.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                if (s.length > 3000) {
                    s.delete(3000, s.length)
                }
                viewBinding.U.text = "${s.length}/3000"
            }
        })
        // Caps a at 100 characters. Example: a 120-character paste loses its last 20 characters,
        // and T then shows "100/100".
        viewBinding.a.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                if (s.length > 100) {
                    s.delete(100, s.length)
                }
                viewBinding.T.text = "${s.length}/100"
            }
        })

        // Removes the chosen document by clearing the global docFile, the local path and the
        // picker display. outlineReusable is also cleared, so no outline built from the old
        // document is reused.
        viewBinding.h.setOnClickListener {
            MyApplication.getInstance().docFile = null
            docPath = ""
            resetDocPicker()
            MyApplication.getInstance().outlineReusable = false
        }
        // Opens the document picker with request code 512, whose result onActivityResult handles.
        viewBinding.t.setOnClickListener {
            // On API 30 and above the picker needs all-files access. If it is granted, the picker
            // opens directly. Otherwise PublicDialog 24 asks first, and an answer of "1" sends the
            // user to this app's settings page through mySaveActivityLauncher.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    val intent = Intent(this, PictureAllActivity::class.java)
                    startActivityForResult(intent, 512)
                } else {
                    try {
                        viewBinding.e0.visibility = View.VISIBLE
                        PublicDialog.newInstance(24).apply {
                            this.setCallBack {
                                viewBinding.e0.visibility = View.GONE
                                if (it == "1") {
                                    val intent =
                                        Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                                    intent.data = Uri.parse("package:" + this@MainTwoActivity.packageName)
                                    mySaveActivityLauncher.launch(intent)
                                }
                            }
                        }.show(supportFragmentManager, "dialog13")
                    } catch (e: Exception) {
                        viewBinding.e0.visibility = View.GONE
                        var intent = Intent()
                        intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                        startActivity(intent)
                    }
                }
            } else {
                // Below API 30, the runtime storage permission goes through PermissionHelper, and
                // e0 stays visible until the user consents or refuses.
                viewBinding.e0.visibility = View.VISIBLE
                PermissionHelper.requestPermission(
                    this@MainTwoActivity,
                    "存储权限，用于浏览本地图片",
                    PermissionHelper.STORAGE_PERMISSIONS,
                    object : PermissionHelper.Callback {
                        override fun onConsent() {
                            viewBinding.e0.visibility =  View.GONE
                            startActivityForResult(
                                Intent(this@MainTwoActivity, PictureAllActivity::class.java),
                                512
                            )
                        }

                        override fun onReject() {
                            viewBinding.e0.visibility =  View.GONE
                        }
                    })
            }
        }
        // The global document and type are reset before setCreateType(). When mTag is 0,
        // setCreateType() therefore sees no type change and does not call showInputFor(), so the
        // layout's initial visibility stays in place.
        MyApplication.getInstance().docFile = null
        MyApplication.getInstance().createType = 0

        setCreateType(mTag)
        // ClickGuard drops rapid repeated presses before any check runs.
        viewBinding.R.setOnClickListener {
            if (ClickGuard.canClick()) {
                // A blank cached user name counts as logged out. PublicDialog 7 then starts login,
                // using one-key login when FileUtils reports it supported and LoginActivity2
                // otherwise, and the click ends without advancing.
                if (TextUtils.isEmpty(CacheUtils.getUserPassword().getUserName())) {
                    PublicDialog.newInstance(7).apply {
                        this.setCallBack {
                            if (FileUtils.isOneKeyLoginSupported()) {
                                if (oneKeyLoginUtils == null) {
                                    oneKeyLoginUtils = OneKeyLoginHelper()
                                }
                                oneKeyLoginUtils!!.login(this@MainTwoActivity)
                            } else {
                                this@MainTwoActivity.startActivity(Intent(this@MainTwoActivity, LoginActivity2::class.java))
                            }
                        }
                    }.show(supportFragmentManager, "PublicDialog")
                    return@setOnClickListener
                }
                // The wizard logic below runs only inside the callbacks of getAiUseCount and then
                // ensureUsePay.
                getAiUseCount {
                    ensureUsePay {
                        // On step 0, the input for the current createType is checked and copied to
                        // inputText. Comparing it with lastInputText sets outlineReusable:
                        // unchanged text keeps the earlier outline usable, and changed text is
                        // recorded and drops it.
                        if (mStep == 0) {
                            if (MyApplication.getInstance().createType == 0) {
                                if (TextUtils.isEmpty(viewBinding.a.text)) {
                                    ToastUtils2.show(this@MainTwoActivity, "请输入正确的文本")
                                } else {
                                    MyApplication.getInstance().inputText = viewBinding.a.text.toString()

                                    // Example: submitting "AI" right after a previous "AI" leaves
                                    // outlineReusable true, so the template step reopens the
                                    // earlier outline with three(true). Submitting "AI2" stores
                                    // "AI2" as lastInputText and forces a new outline.
                                    if (MyApplication.getInstance().lastInputText != MyApplication.getInstance().inputText) {
                                        MyApplication.getInstance().lastInputText = MyApplication.getInstance().inputText
                                        MyApplication.getInstance().outlineReusable = false
                                    } else {
                                        MyApplication.getInstance().outlineReusable = true
                                    }
                                    two()
                                }
                            } else if (MyApplication.getInstance().createType == 1) {
                                if (TextUtils.isEmpty(viewBinding.c.text)) {
                                    ToastUtils2.show(this@MainTwoActivity, "请输入正确的文本")
                                } else {
                                    MyApplication.getInstance().inputText = viewBinding.c.text.toString()

                                    if (MyApplication.getInstance().lastInputText != MyApplication.getInstance().inputText) {
                                        MyApplication.getInstance().lastInputText = MyApplication.getInstance().inputText
                                        MyApplication.getInstance().outlineReusable = false
                                    } else {
                                        MyApplication.getInstance().outlineReusable = true
                                    }
                                    two()
                                }
                            } else if (MyApplication.getInstance().createType == 2) {
                                if (TextUtils.isEmpty(viewBinding.b.text)) {
                                    ToastUtils2.show(this@MainTwoActivity, "请输入正确的文本")
                                } else {
                                    MyApplication.getInstance().inputText = viewBinding.b.text.toString()

                                    if (MyApplication.getInstance().lastInputText != MyApplication.getInstance().inputText) {
                                        MyApplication.getInstance().lastInputText = MyApplication.getInstance().inputText
                                        MyApplication.getInstance().outlineReusable = false
                                    } else {
                                        MyApplication.getInstance().outlineReusable = true
                                    }
                                    two()
                                }
                            } else if (MyApplication.getInstance().createType == 3) {
                                // Document mode needs a picked file. It clears inputText and never
                                // reuses an earlier outline.
                                if (MyApplication.getInstance().docFile == null) {
                                    ToastUtils2.show(this@MainTwoActivity, "请上传文档")
                                } else {
                                    MyApplication.getInstance().inputText = ""
                                    MyApplication.getInstance().outlineReusable = false
                                    two()
                                }
                            }
                        } else {
                            // The current state is read back from on-screen labels. These string
                            // literals must match, character for character, the texts set in
                            // two(), three(), four() and loadThemes(), or a press falls through to
                            // the "未识别项" toast.
                            if (viewBinding.S.text == "暂无数据，点击刷新") {
                                // Retry for an empty theme list: the button and the empty view x
                                // are hidden, u is shown, and the list is fetched again. On step
                                // 1, loadThemes() shows the button again.
                                viewBinding.u.visibility = View.VISIBLE
                                viewBinding.R.visibility = View.GONE
                                viewBinding.x.visibility = View.GONE
                                netTheme()
                            } else if (viewBinding.Z.text == "选择PPT模版") {
                                // The selection becomes the confirmed theme when either theme is
                                // null or their templateIndexId values differ. In that case the
                                // generated deck and the submitted outline are marked stale, while
                                // pressing again with the same template keeps them.
                                if (MyApplication.getInstance().selectedTheme == null || MyApplication.getInstance().confirmedTheme == null || MyApplication.getInstance().confirmedTheme.templateIndexId != MyApplication.getInstance().selectedTheme.templateIndexId) {
                                    MyApplication.getInstance().confirmedTheme = MyApplication.getInstance().selectedTheme
                                    MyApplication.getInstance().pptGenerated = false
                                    MyApplication.getInstance().outlineSubmitted = false
                                }
                                three(MyApplication.getInstance().outlineReusable)
                            } else if (viewBinding.S.text == "生成PPT") {
                                // Generating needs outlineReady. If no deck has been started yet,
                                // an outline response exists and it was submitted, four() is
                                // entered directly with the current pptGenerated. Otherwise
                                // generatePpt runs under a loading dialog.
                                if (outlineEditor!!.outlineReady) {
                                    if (!MyApplication.getInstance().pptStarted && MyApplication.getInstance().outlineResponse != null && MyApplication.getInstance().outlineSubmitted) {
                                        four(MyApplication.getInstance().pptGenerated)
                                    } else {
                                        // Cleared before a new request, so four() receives
                                        // whatever value pptGenerated has when the callback runs.
                                        MyApplication.getInstance().pptGenerated = false
                                        val dialogLoading = PPTLoadingCreateDialog.newInstance()
                                        dialogLoading.show(supportFragmentManager, "PPTLoadingCreateDialog")
                                        outlineEditor!!.generatePpt {
                                            // The answer may come while the screen is stopped.
                                            dialogLoading.dismissAllowingStateLoss()
                                            // A result of -1 returns to the editable outline, and
                                            // any other result moves to step 3. Both act only
                                            // while mStep is still 2, so a result that arrives
                                            // after the user has gone back is dropped.
                                            if ((it == -1) && (mStep == 2)) {
                                                three(true)
                                            } else {
                                                if ((mStep == 2)) {
                                                    four(MyApplication.getInstance().pptGenerated)
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    ToastUtils2.show(this@MainTwoActivity, "生成PPT失败，获取大纲mFlagNet错误")
                                }
                            } else {
                                ToastUtils2.show(this@MainTwoActivity, "未识别项")
                            }
                        }
                    }
                }
            }
        }

        // X goes back from the outline step to template choice. three() shows X only once an
        // outline exists.
        viewBinding.X.setOnClickListener {
            two()
        }

        // The same animated GIF resource is loaded into j, k and l. Glide ties each load to this
        // activity's lifecycle.
        Glide.with(this@MainTwoActivity)
            .asGif()
            .load(R.drawable.load_ai_message)
            .into(viewBinding.j)
        Glide.with(this@MainTwoActivity)
            .asGif()
            .load(R.drawable.load_ai_message)
            .into(viewBinding.k)

        Glide.with(this@MainTwoActivity)
            .asGif()
            .load(R.drawable.load_ai_message)
            .into(viewBinding.l)
    }

    /**
     * 获取到跳转到文档导入
     */
    private val mySaveActivityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    val intent = Intent(this, PictureAllActivity::class.java)
                    startActivityForResult(intent, 512)
                }
            }
        }

    /**
     * Leaving step 1 asks first with PublicDialog 18, then wipes the generation state and inputs
     * before returning to input. Steps 2 and 3 have their own return paths, and at step 0 the
     * screen finishes.
     */
    private fun onBack() {
        if (ClickGuard.canClick()) {
            if (mStep == 1) {
                PublicDialog.newInstance(18).apply {
                    this.setCallBack {
                        clearGenerationState()
                        clearInputs(true, true)
                        returnFromStep1()
                    }
                }.show(supportFragmentManager, "PublicDialog12")
            } else if (mStep == 2) {
                returnFromStep2()
            } else if (mStep == 3) {
                returnFromStep3()
            } else finish()
        }
    }

    /**
     * Handles only request 512 with RESULT_OK, and only the first picked entry is used. Because of
     * the !! dereferences, such a result must carry a non-empty "ResultPickVideo" list. The file
     * becomes the global docFile and makes any earlier outline non-reusable. The picker shows the
     * file name and a type icon, or addimg when FileUtils returns 0.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 512 && resultCode == Activity.RESULT_OK) {
            mList =
                data!!.getParcelableArrayListExtra("ResultPickVideo")!!
            docPath = mList[0].path

            MyApplication.getInstance().docFile = File(docPath)
            MyApplication.getInstance().outlineReusable = false
            viewBinding.f0.text =  MyApplication.getInstance().docFile.name
            val resId: Int = FileUtils.getFileIcon( MyApplication.getInstance().docFile.name)
            if (resId != 0) viewBinding.i.setImageResource(resId) else viewBinding.i.setImageResource(
                R.mipmap.addimg
            )
        }
    }

    /**
     * With flagImage set, clears the document and resets the picker display, showing t only in
     * document mode. It also empties all three text fields, which resets their counters through
     * the watchers.
     */
    private fun clearInputs(flagImage: Boolean, flagStep1: Boolean) {
        if (flagImage) {
            MyApplication.getInstance().docFile = null
            docPath = ""
            if (MyApplication.getInstance().createType == 3) {
                viewBinding.t.visibility = View.VISIBLE

                resetDocPicker()
            } else {
                viewBinding.t.visibility = View.GONE

                resetDocPicker()
            }
            viewBinding.a.setText("")
            viewBinding.b.setText("")
            viewBinding.c.setText("")
        }
    }

    /**
     * Resets the MyApplication fields that let a later pass reuse earlier work: the outline, deck
     * and input flags, the last and current input text, and the confirmed theme. selectedTheme and
     * createType are left unchanged.
     */
    private fun clearGenerationState() {
        MyApplication.getInstance().outlineSubmitted = false

        MyApplication.getInstance().outlineReusable = false
        MyApplication.getInstance().pptGenerated = false
        MyApplication.getInstance().lastInputText = ""
        MyApplication.getInstance().confirmedTheme = null

        MyApplication.getInstance().pptStarted = false
        MyApplication.getInstance().inputText = ""
    }

    /**
     * Sends the system back key through the same step-aware flow as the title-bar button.
     */
    override fun onBackPressed() {
        onBack()
    }

    /**
     * Stops the three helpers, then clears the inputs and the generation state so the next visit
     * starts from scratch. Any exception in this block is caught, so super.onDestroy() still runs,
     * and mOnDestroy is set after it.
     */
    override fun onDestroy() {
        try {
            if (pptResult != null) pptResult!!.onDestroy()
            if (outlineEditor != null) outlineEditor!!.cancel()
            styleNetUtils?.onDestroy()

            clearInputs(true, false)
            clearGenerationState()
        } catch (e: Exception) {
        }
        super.onDestroy()
        mOnDestroy = true
    }

    /**
     * Switching to another mode while an earlier outline is still reusable first asks with
     * PublicDialog 18. Confirming clears the generation state, which sets outlineReusable to
     * false, so the recursive call passes this check. Example: createType 0, tag 3 and
     * outlineReusable true shows the dialog, and after confirming the inputs are cleared, 3 is
     * stored and t is shown.
     */
    fun setCreateType(tag: Int) {
        if (MyApplication.getInstance().createType != tag && MyApplication.getInstance().outlineReusable) {
            PublicDialog.newInstance(18).apply {
                this.setCallBack {
                    clearGenerationState()
                    setCreateType(tag)
                }
            }.show(supportFragmentManager, "PublicDialog18")
            return
        }
        KeyboardUtil.hideKeyboard(this@MainTwoActivity)

        // The inputs are cleared and the input views switched only when the mode actually changes,
        // and the same tag leaves both as they are.
        var flagTab = true
        if (MyApplication.getInstance().createType != tag) {
            clearInputs(true, false)
            flagTab = true
        } else {
            flagTab = false
        }
        MyApplication.getInstance().createType = tag

        if (flagTab) showInputFor(tag)
    }

    /**
     * Shows or hides P and O together, from the same flag.
     */
    private fun linBtnRootVisible(flag: Boolean) {
        viewBinding.P.visibility  = if (flag) View.VISIBLE else View.GONE
        viewBinding.O.visibility  = if (!flag) View.GONE else View.VISIBLE
    }

    /**
     * Colours the progress indicator up to position. Example: 2 makes e, f, L, M, g0 and h0 active
     * and leaves g and N inactive, 0 leaves everything inactive, and 3 activates everything. The
     * connector g0 turns active at 1 and h0 at 2.
     */
    fun setStepStyle(position: Int) {
        viewBinding.e.setImageResource(if (position >= 1) R.mipmap.czicon else R.mipmap.czicon2)
        viewBinding.f.setImageResource(if (position >= 2) R.mipmap.czicon else R.mipmap.czicon2)
        viewBinding.g.setImageResource(if (position >= 3) R.mipmap.czicon else R.mipmap.czicon2)

        viewBinding.L.setTextColor(if (position >= 1) Color.parseColor("#2B2F33") else Color.parseColor("#995AA2E0"))
        viewBinding.M.setTextColor(if (position >= 2) Color.parseColor("#2B2F33") else Color.parseColor("#995AA2E0"))
        viewBinding.N.setTextColor(if (position >= 3) Color.parseColor("#2B2F33") else Color.parseColor("#995AA2E0"))

        viewBinding.g0.setBackgroundColor(if (position >= 1) Color.parseColor("#6DBBFF") else Color.parseColor("#D2E7FA"))
        viewBinding.h0.setBackgroundColor(if (position >= 2) Color.parseColor("#6DBBFF") else Color.parseColor("#D2E7FA"))
    }

    /**
     * Puts the picker back into its empty look, with the addimg icon and the import prompt.
     */
    private fun resetDocPicker() {
        viewBinding.i.setImageResource(R.mipmap.addimg)
        viewBinding.f0.text = "点击导入手机本地文档"
    }

    /**
     * Shows the input views for a mode: D for 0, C for 1, t for 3, and s together with K for any
     * other value, which covers 2. The remaining views in this set are hidden in each case.
     */
    private fun showInputFor(type: Int) {
        when (type) {
            0 -> {
                viewBinding.D.visibility = View.VISIBLE
                viewBinding.t.visibility = View.GONE
                viewBinding.s.visibility = View.GONE

                viewBinding.K.visibility = View.GONE
                viewBinding.C.visibility = View.GONE
            }
            1 -> {
                viewBinding.D.visibility = View.GONE
                viewBinding.t.visibility = View.GONE
                viewBinding.s.visibility = View.GONE

                viewBinding.K.visibility = View.GONE
                viewBinding.C.visibility = View.VISIBLE
            }
            3 -> {
                viewBinding.D.visibility = View.GONE
                viewBinding.t.visibility = View.VISIBLE
                viewBinding.s.visibility = View.GONE

                viewBinding.K.visibility = View.GONE
                viewBinding.C.visibility = View.GONE
            }
            else -> {
                viewBinding.D.visibility = View.GONE
                viewBinding.t.visibility = View.GONE
                viewBinding.s.visibility = View.VISIBLE

                viewBinding.K.visibility = View.VISIBLE
                viewBinding.C.visibility = View.GONE
            }
        }
    }

    /**
     * Goes back only while Z still shows the template-step title that two() sets.
     */
    private fun returnFromStep1() {
        if (viewBinding.Z.text == "选择PPT模版") {
            one()
        }
    }

    /**
     * Restores step 0: mStep, the "下一步" button text, progress style 0, the input views for the
     * current mode and the empty picker display. y is shown and the views used by later steps are
     * hidden.
     */
    private fun one() {
        mStep = 0
        viewBinding.X.visibility = View.GONE

        viewBinding.y.visibility = View.VISIBLE
        viewBinding.z.visibility = View.GONE

        viewBinding.R.visibility = View.VISIBLE
        viewBinding.S.text = "下一步"
        viewBinding.A.visibility = View.GONE
        viewBinding.B.visibility = View.GONE

        linBtnRootVisible(false)
        viewBinding.E.visibility = View.GONE

        viewBinding.G.visibility = View.VISIBLE

        if (MyApplication.getInstance().createType == 3) {
            viewBinding.t.visibility = View.VISIBLE

            resetDocPicker()
        } else {
            viewBinding.t.visibility = View.GONE

            resetDocPicker()
        }
        setStepStyle(0)
        showInputFor(MyApplication.getInstance().createType)
    }

    /**
     * This is step 1. Themes are fetched only when the adapter is missing or empty, and the next
     * button stays hidden until loadThemes() reports back. Otherwise the cached list is shown at
     * once.
     */
    fun two() {
        viewBinding.Z.text = "选择PPT模版"
        mStep = 1

        setStepStyle(1)
        // A missing adapter and an empty one take the same path: the adapter is built if needed
        // and the list is fetched.
        if (this.dataListAdapter == null) {
            this.viewBinding.R.visibility = View.GONE
            adapterTheme()
            netTheme()
        } else if (this.dataListAdapter!!.itemCount <= 0) {
            this.viewBinding.R.visibility = View.GONE
            adapterTheme()
            netTheme()
        } else {
            // A cached list is shown at once, with the button ready to move on.
            viewBinding.u.visibility = View.GONE
            viewBinding.I.visibility = View.VISIBLE

            viewBinding.R.visibility = View.VISIBLE
            viewBinding.S.text = "下一步"
            viewBinding.X.visibility = View.GONE
        }
        viewBinding.x.visibility = View.GONE

        viewBinding.y.visibility = View.GONE
        viewBinding.z.visibility = View.VISIBLE

        viewBinding.A.visibility = View.GONE
        viewBinding.B.visibility = View.GONE

        linBtnRootVisible(false)
        viewBinding.E.visibility = View.GONE

        viewBinding.G.visibility = View.VISIBLE
        viewBinding.C.visibility = View.GONE
    }

    /**
     * While Z shows the outline-loading title set by three(false), PublicDialog 6 asks before
     * leaving for template choice. Once the outline is editable, back goes straight to two().
     */
    private fun returnFromStep2() {
        if (viewBinding.Z.text == "生成大纲中") {
            PublicDialog.newInstance(6).apply {
                this.setCallBack {
                    two()
                }
            }.show(supportFragmentManager, "PublicDialog")
        } else two()
    }

    /**
     * isAction true means an outline already exists, so the generate button and X are shown at
     * once. With false, loadOutline starts through adapterEditDaGang with R hidden, and
     * OutlineEditor is bound to R and S. Callers pass outlineReusable from the template step, and
     * true after generatePpt returns -1.
     */
    fun three(isAction: Boolean) {
        mStep = 2

        setStepStyle(2)

        if (!isAction) {
            viewBinding.R.visibility = View.GONE
            viewBinding.Z.text = "生成大纲中"
            adapterEditDaGang()
            viewBinding.X.visibility = View.GONE
        } else {
            viewBinding.S.text = "生成PPT"
            viewBinding.Z.text = "编辑大纲"
            viewBinding.R.visibility = View.VISIBLE
            viewBinding.X.visibility = View.VISIBLE
        }
        viewBinding.y.visibility = View.GONE
        viewBinding.z.visibility = View.GONE

        viewBinding.A.visibility = View.VISIBLE
        viewBinding.B.visibility = View.GONE

        linBtnRootVisible(false)
        viewBinding.E.visibility = View.GONE

        viewBinding.G.visibility = View.VISIBLE
    }

    /**
     * While Z shows the generating title set by four(false), PublicDialog 6 asks first. It then
     * marks the deck as not generated when pptResult exists and returns to the editable outline.
     * Otherwise back goes to the finish confirmation in complete().
     */
    private fun returnFromStep3() {
        if (viewBinding.Z.text == "PPT生成中") {
            PublicDialog.newInstance(6).apply {
                this.setCallBack {
                    if (pptResult != null) MyApplication.getInstance().pptGenerated = false
                    three(true)
                }
            }.show(supportFragmentManager, "PublicDialog")
        } else complete()
    }

    /**
     * PublicDialogSingle 4 asks first, and its listener finishes the activity.
     */
    private fun complete() {
        PublicDialogSingle.newInstance(4).apply {
            this.setListener {
                finish()
            }
        }.show(supportFragmentManager, "PublicDialogSingle")
    }

    /**
     * Sets pptStarted first, which the generate branch of the R handler checks. With isAction
     * false, it shows the generating texts and passes the result views to pptResult.init. With
     * isAction true, it shows the loaded texts and calls loadVisible instead.
     */
    fun four(isAction: Boolean) {
        MyApplication.getInstance().pptStarted = true
        if (!isAction) {
            viewBinding.Z.text = "PPT生成中"
            viewBinding.Q.text = "正在生成PPT中…请稍后"
        } else {
            viewBinding.Z.text = "已生成PPT"
            viewBinding.Q.text = "正在加载PPT..."
        }
        viewBinding.X.visibility = View.GONE

        mStep = 3
        setStepStyle(3)

        viewBinding.y.visibility = View.GONE
        viewBinding.z.visibility = View.GONE

        viewBinding.A.visibility = View.GONE
        viewBinding.B.visibility = View.VISIBLE

        viewBinding.R.visibility = View.GONE

        viewBinding.w.visibility = View.VISIBLE

        linBtnRootVisible(false)
        viewBinding.E.visibility = View.GONE

        if (pptResult == null) pptResult = PPTResultActivityUtils()
        if (!isAction) pptResult!!.init(
            viewBinding.O,
            viewBinding.P,
            viewBinding.F,
            viewBinding.Q,
            viewBinding.E,
            this,
            viewBinding.W,
            viewBinding.w,
            viewBinding.G,
            viewBinding.Z,
            viewBinding.d
        )
        else pptResult!!.loadVisible()
    }

    /**
     * Goes back one step through the same return paths as onBack, but without the step-1
     * confirmation dialog and without clearing any state. At step 0 it does nothing.
     */
    fun stepBack() {
        if (mStep == 1) returnFromStep1() else if (mStep == 2) returnFromStep2() else if (mStep == 3) returnFromStep3()
    }

    /**
     * 编辑大纲
     */
    private fun adapterEditDaGang() {
        // The editor is created and bound to its views only once, and later calls only reload the
        // outline.
        if (outlineEditor == null) {
            outlineEditor = OutlineEditor()
            outlineEditor!!.bindViews(
                this,
                viewBinding.J,
                viewBinding.v,
                viewBinding.H,
                viewBinding.R,
                viewBinding.S,
            )
        }
        outlineEditor!!.loadOutline {
            // The outline loads asynchronously and may finish after onDestroy. A result of -1
            // falls back to template choice, and either result acts only if the wizard is still
            // on step 2.
            if (mOnDestroy) return@loadOutline
            if (it == -1) {
                if (mStep == 2) two()
            } else if (mStep == 2) {
                viewBinding.Z.text =  "编辑大纲"
                viewBinding.X.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 获取模板的适配器
     */
    private fun adapterTheme() {
        // Builds the two-column grid adapter once. A tap marks the cell by group and child
        // position, stores the theme as selectedTheme for the template step to compare with
        // confirmedTheme, and hides the keyboard. Item animations are configured and then removed
        // entirely, so data refreshes do not animate.
        if (dataListAdapter == null) {
            dataListAdapter = DataListAdapter { mainPosition: Int, childPosition: Int, dto: ThemeDto? ->
                dataListAdapter!!.setSelected(mainPosition, childPosition)
                MyApplication.getInstance().selectedTheme = dto
                KeyboardUtil.hideKeyboard(this@MainTwoActivity)
            }
            dataListAdapter!!.setHasStableIds(true)
            (viewBinding.I.itemAnimator as SimpleItemAnimator).apply {
                this.supportsChangeAnimations = false
            }
            viewBinding.I.itemAnimator = null
            viewBinding.I.adapter = dataListAdapter
            viewBinding.I.layoutManager =
                GridLayoutManager(this, 2)
        }
    }

    /**
     * 获取模板列表
     */
    private fun netTheme() {
        // StyleNetUtils is built once with its views and a retry callback that reloads themes
        // unless the screen is destroyed. Every call then starts a load.
        if (styleNetUtils == null) {
            styleNetUtils = StyleNetUtils(
                viewBinding.b0,
                viewBinding.c0,
                viewBinding.d0,
                viewBinding.m,
                viewBinding.n,
                viewBinding.o,
                supportFragmentManager,
                object : StyleNetUtils.IStyleNetUtilsCallBack {
                    override fun callback() {
                        if (mOnDestroy) return
                        loadThemes()
                    }
                },
            )
        }
        loadThemes()
    }

    private fun loadThemes() {
        // The list callback is posted to the UI thread and dropped after onDestroy. A non-empty
        // list fills the adapter on any step, but the button is relabelled only on step 1. An
        // empty or null list shows the "暂无数据，点击刷新" state only on step 1, and the R handler
        // recognises that state and retries.
        styleNetUtils!!.net(object : StyleNetUtils.IThemeListCallBack {
            override fun callBack(mList: List<ThemeDto>?) {
                runOnUiThread {
                    try {
                        if (mOnDestroy) return@runOnUiThread

                        if (!mList.isNullOrEmpty()) {
                            dataListAdapter!!.setData(mList)
                            viewBinding.u.visibility = View.GONE
                            viewBinding.I.visibility = View.VISIBLE
                            viewBinding.x.visibility = View.GONE
                            if (mStep == 1) {
                                viewBinding.S.text = "下一步"
                            }
                        } else {
                            if (mStep == 1) {
                                viewBinding.S.text = "暂无数据，点击刷新"
                                viewBinding.x.visibility = View.VISIBLE
                                viewBinding.I.visibility = View.GONE
                                viewBinding.u.visibility = View.GONE
                            }
                        }
                        // The next button is shown on step 1 and hidden on step 3. On step 0 it
                        // stays as one() left it, and on step 2 it is left to the outline editor.
                        if (mStep == 1) {
                            viewBinding.R.visibility = View.VISIBLE
                        } else if (mStep == 3) {
                            viewBinding.R.visibility = View.GONE
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Runs on the main thread. The EVENTREFRESH15_FINISH2 path clears the inputs, and every other
     * event goes to pptResult. Any exception, including the one !! raises when pptResult does not
     * exist yet, is logged and the loading dialog is hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(eventRefresh: EventRefresh?) {
        try {
            if (eventRefresh!!.path == EventRefresh.EVENTREFRESH15_FINISH2) clearInputs(
                true,
                false
            ) else pptResult!!.onRefreshEvent(eventRefresh)
        } catch (e: Exception) {
            e.printStackTrace()
            hideLoadDialog()
        }
    }

    companion object {
        /**
         * mStep lives in the companion object, so every instance of this screen shares one value,
         * and it outlives any single instance. Its values are 0 for input, 1 for template choice,
         * 2 for outline and 3 for the PPT result. init() resets it to 0, and async callbacks
         * compare against it to drop results for a step the user has already left.
         */
        @JvmField
        var mStep = 0

        /**
         * Starts the screen with tag as the "type" extra, which init() reads into mTag.
         */
        @JvmStatic
        fun startIntent(context: Context, tag: Int) {
            val intent = Intent(context, MainTwoActivity::class.java)
            intent.putExtra("type", tag)
            context.startActivity(intent)
        }
    }
}
