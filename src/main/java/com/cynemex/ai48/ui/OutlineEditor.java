/*
 * Drives the outline step of presentation generation: it fetches an outline from a remote PPT API
 * on a background thread, shows it in a RecyclerView, applies the user's edits in place, and later
 * submits the edited outline to create the PPT. All outline data lives in the application
 * singleton's outlineResponse. loadOutline fills it, the list actions and showEditDialog mutate
 * it, and generatePpt reads it back. bindViews has to run first, because loadOutline dereferences
 * the bound activity and views, and generatePpt sends through the ApiClient that loadOutline
 * creates. Network results reach the main thread through Handlers or AppExecutors.runOnUi before
 * the OutlineCallback gets 1 or -1, and cancel() sets a flag that both background tasks check
 * between steps.
 */
package com.cynemex.ai48.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.cynemex.ai48.MyApplication;
import com.cynemex.ai48.dialog.DialogEditTitle;
import com.cynemex.ai48.dialog.PublicDialog;
import com.cynemex.ai48.entity.CreateResponse;
import com.cynemex.ai48.entity.IDialogCallBack;
import com.cynemex.ai48.entity.OutlineVo;
import com.cynemex.ai48.net.AppExecutors;
import com.cynemex.ai48.net.CacheUtils;
import com.cynemex.ai48.net.ai.AiInterface;
import com.cynemex.ai48.net.constants.SysConfigEnum;
import com.cynemex.ai48.ui.adapter.AdapterCreateStyle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import utils.ToastUtils2;

import pptapi.RequestSigner;
import pptapi.ApiClient;

/**
 * 大纲编辑器
 *
 * 负责大纲区域的逻辑：
 * - RecyclerView 适配器初始化和点击事件处理
 * - 大纲编辑动作（编辑标题/副标题/章节，增删移动章节）
 * - 编辑标题对话框（DialogEditTitle）的显示和回调
 * - loadOutline: 生成大纲的流程（取消检测、签名、API调用、响应解析、UI更新）
 * - generatePpt: 生成 PPT 的流程（签名、构建大纲 JSON、API调用、响应处理）
 */
public class OutlineEditor {
    /**
     * Host activity; it supplies the layout inflater for the adapter and the fragment manager that
     * every dialog here is shown with.
     */
    private FragmentActivity activity;
    private RecyclerView recyclerView;
    /**
     * Shown while an outline request runs and hidden again when it is displayed, always toggled
     * opposite to contentScroll.
     */
    private LinearLayout loadingLayout;
    private NestedScrollView contentScroll;
    /**
     * Made visible, with actionText set to the generate-PPT label, only when MainTwoActivity.mStep
     * is 2.
     */
    private RelativeLayout bottomBar;
    private TextView actionText;

    /**
     * Created lazily on the first loadOutline call and reused afterwards, so the action listener
     * is attached once; its rows come from the chapter list, whose first two entries stand for the
     * title and subtitle.
     */
    private AdapterCreateStyle adapter;
    /** 对话框中当前要编辑的原始文本 */
    private String dialogText = "";
    /** 编辑标题对话框 */
    DialogEditTitle editDialog;
    /** 当前操作的位置索引 */
    public static int editPosition;
    /** 当前操作的动作代码 */
    public static int actionCode;

    /** 当前网络请求客户端，用于取消请求 */
    private ApiClient apiClient;
    /** 取消标志，cancel() 时置 true，异步任务在关键节点检查 */
    private boolean cancelled;
    
    /**
     * Aborts the in-flight call held by the current ApiClient, if there is one, and clears the
     * reference so a second call does nothing; it does not touch the cancelled flag, which
     * cancel() sets.
     */
    public void cancelRequest() {
        if (apiClient != null) {
            if (null != apiClient.call) {
                apiClient.call.cancel();
                apiClient.call = null;
            }
        }
    }

    /**
     * Receives 1 on success or -1 on failure; the asynchronous paths deliver it on the main
     * thread, while the cached path in loadOutline calls it directly on the caller's thread.
     */
    public interface OutlineCallback {
        void onResult(int code);
    }

    /**
     * 标记是否已有缓存的大纲数据（用于避免重复生成）
     */
    public boolean outlineReady = false;

    /**
     * 加载/生成大纲
     * 
     * 流程：
     * 1. 初始化 RecyclerView 适配器和点击事件回调（包含所有大纲编辑动作的处理）
     * 2. 如果大纲已缓存且已加载，直接显示缓存内容
     * 3. 否则显示加载动画，调用 AI 接口生成大纲：
     *    a. 发送埋点统计
     *    b. 使用签名认证调用 PPT 生成 API
     *    c. 解析 CreateResponse（处理敏感词拦截错误码 20002）
     *    d. 清洗空章节项、缓存大纲和 sId
     *    e. 更新 UI 显示大纲
     *
     * @param cb 大纲加载完成后的回调，参数 1=成功，-1=失败
     */
    public void loadOutline(OutlineCallback cb) {
        /**
         * 初始化适配器和 RecyclerView
         * 处理大纲编辑界面的所有用户交互动作
         * 
         * 编辑动作类型（代码常量）：
         * 1  = 编辑标题/副标题/章节标题（弹出编辑对话框）
         * 5  = 编辑子章节标题（弹出编辑对话框）
         * 6  = 在子章节上方添加一行（弹出编辑对话框）
         * 7  = 在子章节下方添加一行（弹出编辑对话框）
         * 8  = 删除子章节（带确认对话框）
         * 11 = 用子章节标题替换所属章节标题并移除该子章节
         * 12 = 为章节添加子章节（弹出编辑对话框）
         * 14 = 删除整个章节（带确认对话框）
         * 21 = 在指定位置添加新章节
         * 22 = 在指定位置下方添加新章节
         * 31 = 将子章节上移一位
         * 32 = 将子章节下移一位
         */
        if (adapter == null) {
            // The adapter starts with an empty list; rows arrive later through setData once an
            // outline has been parsed.
            adapter = new AdapterCreateStyle(activity, new ArrayList<>(), activity.getLayoutInflater());
            // Each row reports (position, parentPosition, action): for chapter-level actions
            // position indexes the chapters list, where 0 and 1 are the title and subtitle
            // placeholders, while for sub-chapter actions position indexes chapterContents of the
            // chapter at parentPosition.
            adapter.setOnActionListener(new BaseActivity.TripleIntCallback() {
                @Override
                public void onValues(int position, int parentPosition, int action) {
                    // 标题/章节名编辑
                    if (action == 5||action == 1) {
                        // For action 5 the prefill text is the sub-chapter's current title; for
                        // action 1 it is picked by position, e.g. position 3 reads
                        // chapters.get(3).chapterTitle, the second real chapter after the two
                        // placeholders.
                        if(action==5)
                        dialogText = MyApplication.getInstance().outlineResponse.getData().getOutlineFormat().chapters.get(parentPosition).chapterContents.get(position).chapterTitle;
                        else {
                            if (position == 0) {
                                dialogText = MyApplication.getInstance().outlineResponse.getData().getOutlineFormat().title;
                            } else if (position == 1) {
                                dialogText = MyApplication.getInstance().outlineResponse.getData().getOutlineFormat().subTitle;
                            } else {
                                dialogText = MyApplication.getInstance().outlineResponse.getData().getOutlineFormat().chapters.get(position).chapterTitle;
                            }
                        }
                        // dialogText has to be set before this call, because showEditDialog reads
                        // the field 100 ms later to prefill the dialog.
                        showEditDialog(position, parentPosition, action);
                    } else if (action == 7 || action == 6) {  // 上方/下方添加子章节
                        // Inserts need no prefill, so dialogText is left untouched and
                        // showEditDialog makes no setTitle call for them.
                        showEditDialog(position, parentPosition, action);
                    } else if (action == 8) {  // 删除子章节（带确认）
                        // Nothing changes until the user confirms; ok() then removes
                        // chapterContents index position from chapter parentPosition.
                        PublicDialog publicDialog = PublicDialog.newInstance(91);
                        publicDialog.setCallBack(new IDialogCallBack() {
                            @Override
                            public void ok(String text) {
                                MyApplication.getInstance().outlineResponse.getData().getOutlineFormat().chapters.get(parentPosition).chapterContents.remove(position);
                                // outlineEdited marks the outline as changed since it was
                                // generated; generatePpt clears it again after a successful
                                // submit.
                                adapter.notifyDataSetChanged();
                                MyApplication.getInstance().outlineEdited = true;
                            }
                        });
                        publicDialog.show(activity.getSupportFragmentManager(), "PublicDialog91");
                    } else if (action == 11) {  // 子章节标题替换章节标题
                        // Promotes a sub-chapter without confirmation: its title overwrites the
                        // parent chapter's title and the sub-chapter is removed, e.g. chapter 'A'
                        // with subs ['B','C'] at position 0 becomes chapter 'B' with subs ['C'].
                        String title = MyApplication.getInstance().outlineResponse.getData().getOutlineFormat().chapters.get(parentPosition).chapterContents.get(position).chapterTitle;
                        MyApplication.getInstance().outlineResponse.getData().getOutlineFormat().chapters.get(parentPosition).chapterTitle = title;
                        MyApplication.getInstance().outlineResponse.getData().getOutlineFormat().chapters.get(parentPosition).chapterContents.remove(position);
                        adapter.notifyDataSetChanged();
                        MyApplication.getInstance().outlineEdited = true;
                    } else if (action == 14) {  // 删除章节（带确认）
                        MyApplication.getInstance().selectedCardIndex = position - 1;
                        PublicDialog dialog = PublicDialog.newInstance(92);
                        dialog.setCallBack(new IDialogCallBack() {
                            @Override
                            public void ok(String text) {
                                // Removes the whole chapter by its index in the full list,
                                // placeholders included, then hands the list to the adapter again
                                // through setData rather than only notifying.
                                List<OutlineVo.Chapter> chapters = MyApplication.getInstance().outlineResponse.getData().getOutlineFormat().chapters;
                                chapters.remove(position);
                                adapter.setData(chapters);
                                MyApplication.getInstance().outlineEdited = true;
                            }
                        });
                        dialog.show(activity.getSupportFragmentManager(), "PublicDialog91");
                    } else if (action == 12) {  // 为章节添加子章节
                        showEditDialog(position, parentPosition, action);
                    } else if (action == 31) {  // 上移子章节
                        // Swaps the sub-chapter with the one above it; at position 0 there is
                        // nothing above, so nothing happens. E.g. position 2 swaps entries 1 and
                        // 2, leaving the moved item at index 1.
                        if (position > 0) {
                            OutlineVo.Chapter chapter = MyApplication.getInstance().outlineResponse.getData().getOutlineFormat().chapters.get(parentPosition).chapterContents.get(position - 1);
                            OutlineVo.Chapter chapter2 = MyApplication.getInstance().outlineResponse.getData().getOutlineFormat().chapters.get(parentPosition).chapterContents.get(position);
                            MyApplication.getInstance().outlineResponse.getData().getOutlineFormat().chapters.get(parentPosition).chapterContents.set(position, chapter);
                            MyApplication.getInstance().outlineResponse.getData().getOutlineFormat().chapters.get(parentPosition).chapterContents.set(position - 1, chapter2);
                            MyApplication.getInstance().outlineEdited = true;
                            adapter.notifyDataSetChanged();
                        }
                    } else if (action == 32) {  // 下移子章节
                        // Guards against a null chapterContents and against the last index; e.g.
                        // with 4 sub-chapters only positions 0 to 2 can move down, position 1
                        // swapping entries 1 and 2.
                        if (MyApplication.getInstance().outlineResponse.getData().getOutlineFormat().chapters.get(parentPosition).chapterContents != null && position < MyApplication.getInstance().outlineResponse.getData().getOutlineFormat().chapters.get(parentPosition).chapterContents.size() - 1) {
                            OutlineVo.Chapter chapter = MyApplication.getInstance().outlineResponse.getData().getOutlineFormat().chapters.get(parentPosition).chapterContents.get(position + 1);
                            OutlineVo.Chapter chapter2 = MyApplication.getInstance().outlineResponse.getData().getOutlineFormat().chapters.get(parentPosition).chapterContents.get(position);
                            MyApplication.getInstance().outlineResponse.getData().getOutlineFormat().chapters.get(parentPosition).chapterContents.set(position, chapter);
                            MyApplication.getInstance().outlineResponse.getData().getOutlineFormat().chapters.get(parentPosition).chapterContents.set(position + 1, chapter2);
                            MyApplication.getInstance().outlineEdited = true;
                            adapter.notifyDataSetChanged();
                        }
                    } else if (action == 21) {  // 在指定位置添加新章节
                        showEditDialog(position, parentPosition, action);
                    } else if (action == 22) {  // 在指定位置下方添加新章节
                        showEditDialog(position, parentPosition, action);
                    }
                }
            });
            // Attached once, together with a vertical LinearLayoutManager, inside the adapter ==
            // null guard.
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        }

        // 如果已有缓存的大纲数据且大纲已加载，直接显示缓存
        if (outlineReady && MyApplication.getInstance().outlineLoaded) {
            cb.onResult(1);
            // The bottom bar and its label appear only at step 2; the content and loading views
            // switch regardless of the step.
            if (MainTwoActivity.mStep == 2) {
                actionText.setText("生成PPT");
                bottomBar.setVisibility(View.VISIBLE);

            }
            contentScroll.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            return;
        }

        // 显示加载动画
        loadingLayout.setVisibility(View.VISIBLE);
        // From here on a fresh request is made, with the loading view shown and the content hidden
        // until a result arrives.
        contentScroll.setVisibility(View.GONE);

        // 重置 PPT 数据（新的生成请求）
        MyApplication.getInstance().outlineResponse = null;
        // Clearing both responses means neither holds data from an earlier run until the new reply
        // has been parsed.
        MyApplication.getInstance().pptResponse = null;

        // 发送大纲生成埋点
        AiInterface.sendCounts("CHAT_CONSTANTUIL");

        // 异步执行大纲生成
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                // 生成签名认证参数
                long ts = System.currentTimeMillis() / 1000;
                String timestamp = String.valueOf(ts);
                RequestSigner signer = new RequestSigner();
                // Signs with the configured app id and secret, each read with an empty-string
                // default, and the Unix time in seconds; the same ts is sent as the timestamp
                // parameter, so both come from this one clock reading.
                String signature = signer.sign(CacheUtils.getConfig(SysConfigEnum.AITOOL_PPT_APPID.getKeyName(), ""), CacheUtils.getConfig(SysConfigEnum.AITOOL_PPT_SECRET.getKeyName(), ""), ts);

                // Stays null if the request throws, which routes the task to the empty-response
                // branch further down.
                String json = null;

                // 构建 HTTP 请求客户端
                apiClient = new ApiClient("https://zwapi.xfyun.cn");
                // Only IOException is caught here; the cancelled check inside the try lets a
                // cancel() issued during signing stop the task before any request is sent.
                try {
                    if (cancelled) return;

                    // 根据生成模式选择 API 接口
                    if (MyApplication.getInstance().createType == 3) {
                        // Mode 3 builds the outline from the document in docFile and checks its
                        // response right away, so an error code can surface the server's desc
                        // text.
                        String appId = CacheUtils.getConfig(SysConfigEnum.AITOOL_PPT_APPID.getKeyName(), "");
                        json = apiClient.createOutlineFromSource(appId, timestamp, signature,
                                MyApplication.getInstance().docFile);
                        CreateResponse response = JSON.parseObject(json, CreateResponse.class);
                        if (cancelled) return;
                        // A null parse result or any nonzero code ends the task with -1, showing
                        // desc when it is non-empty and a generic retry message otherwise; on code
                        // 0 the same json continues to the shared parsing below.
                        if (response == null || response.getCode() != 0) {
                            if (response != null) {
                                // The toast and callback are posted to a main-looper Handler
                                // because this code runs on the network thread.
                                new Handler(Looper.getMainLooper()) {
                                    @Override
                                    public void handleMessage(@NonNull Message msg) {
                                        super.handleMessage(msg);
                                        if (!TextUtils.isEmpty(response.getDesc())) {
                                            ToastUtils2.show(activity, response.getDesc());
                                        } else {
                                            ToastUtils2.show(activity, "获取大纲数据失败，请重试");
                                        }
                                        cb.onResult(-1);
                                    }
                                }.sendEmptyMessage(1);
                            } else {
                                new Handler(Looper.getMainLooper()) {
                                    @Override
                                    public void handleMessage(@NonNull Message msg) {
                                        super.handleMessage(msg);
                                        ToastUtils2.show(activity, "获取大纲数据失败，请重试");
                                        cb.onResult(-1);
                                    }
                                }.sendEmptyMessage(1);
                            }
                            return;
                        }
                    } else {
                        // 直接按用户输入请求大纲
                        json = apiClient.createOutline(CacheUtils.getConfig(SysConfigEnum.AITOOL_PPT_APPID.getKeyName(), ""), timestamp, signature,
                                MyApplication.getInstance().inputText);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // A cancelled task or a step other than 2 exits here; the step case also clears
                // outlineReady, and neither case invokes cb.
                if (cancelled) return;
                if (MainTwoActivity.mStep != 2) {
                    outlineReady = false;
                    return;
                }

                // 解析响应数据
                if (!TextUtils.isEmpty(json)) {
                    Log.e("url", MainTwoActivity.mStep + " 生成大纲=" + json + "  ");
                    // The parsed response is stored on the singleton before any check, so even an
                    // error reply replaces the null set before the request.
                    MyApplication.getInstance().outlineResponse = JSON.parseObject(json, CreateResponse.class);
                    // Code 20002 gets its own toast, telling the user the input may contain
                    // sensitive content and should be changed, and reports -1.
                    if (MyApplication.getInstance().outlineResponse != null && MyApplication.getInstance().outlineResponse.getCode() == 20002) {
                        AppExecutors.runOnUi(() -> {
                            ToastUtils.showShort("您输入的信息可能存在敏感内容(涉政、不实信息等)，请修改后重新提交");
                            cb.onResult(-1);
                        });
                        return;
                    } else if (MyApplication.getInstance().outlineResponse != null && MyApplication.getInstance().outlineResponse.getData() != null
                            && MyApplication.getInstance().outlineResponse.getData().getOutlineFormat() != null
                            && MyApplication.getInstance().outlineResponse.getData().getOutlineFormat().chapters != null) {
                        // 清理空章节标题的大纲项
                        if (MyApplication.getInstance().outlineResponse.getData().getOutlineFormat() != null && MyApplication.getInstance().outlineResponse.getData().getOutlineFormat().chapters != null) {
                            // Walks backwards so that removing an entry does not shift indices
                            // still to be visited; e.g. titles ['A','','B',''] lose index 3 and
                            // then index 1, leaving ['A','B'].
                            for (int i = MyApplication.getInstance().outlineResponse.getData().getOutlineFormat().chapters.size() - 1; i >= 0; i--) {
                                if (TextUtils.isEmpty(MyApplication.getInstance().outlineResponse.getData().getOutlineFormat().chapters.get(i).chapterTitle))
                                    MyApplication.getInstance().outlineResponse.getData().getOutlineFormat().chapters.remove(i);
                            }
                        }
                        // 缓存 PPT 任务 ID
                        MyApplication.getInstance().sid = MyApplication.getInstance().outlineResponse.getData().getSid();

                        // 在大纲前面插入两个空章节（占位用）
                        MyApplication.getInstance().outlineResponse.getData().getOutlineFormat().chapters.add(0, new OutlineVo.Chapter());
                        // With two empty entries at indices 0 and 1, adapter position 0 maps to
                        // the title, position 1 to the subtitle, and real chapters start at index
                        // 2; every edit action and generatePpt's removal of indices 1 and 0 depend
                        // on this layout.
                        MyApplication.getInstance().outlineResponse.getData().getOutlineFormat().chapters.add(0, new OutlineVo.Chapter());
                        // Checked once more before touching the UI; a cancel at this point leaves
                        // the cleaned outline in outlineResponse but skips the display and the
                        // callback.
                        if (cancelled) return;

                        // 在 UI 线程更新大纲显示
                        new Handler(Looper.getMainLooper()) {
                            @Override
                            public void handleMessage(@NonNull Message msg) {
                                super.handleMessage(msg);
                                if (adapter != null) {
                                    // Title and subtitle are passed to the adapter separately,
                                    // since the chapters list carries only empty placeholders in
                                    // their place.
                                    adapter.title = MyApplication.getInstance().outlineResponse.getData().getOutlineFormat().title;
                                    adapter.subTitle = MyApplication.getInstance().outlineResponse.getData().getOutlineFormat().subTitle;
                                    adapter.setData(MyApplication.getInstance().outlineResponse.getData().getOutlineFormat().chapters);
                                }
                                cb.onResult(1);
                                adapter.setData(MyApplication.getInstance().outlineResponse.getData().getOutlineFormat().chapters);
                                if (MainTwoActivity.mStep == 2) {
                                    bottomBar.setVisibility(View.VISIBLE);
                                    actionText.setText("生成PPT");
                                }
                                contentScroll.setVisibility(View.VISIBLE);
                                loadingLayout.setVisibility(View.GONE);
                                // These flags are set only here, after a successful display, and
                                // together they let the next loadOutline take the cached path.
                                outlineReady = true;
                                MyApplication.getInstance().outlineLoaded = true;
                            }
                        }.sendEmptyMessage(1);
                    } else {
                        // 获取大纲失败
                        new Handler(Looper.getMainLooper()) {
                            @Override
                            public void handleMessage(@NonNull Message msg) {
                                super.handleMessage(msg);
                                // Reached when the reply parsed to null or lacks data,
                                // outlineFormat or chapters.
                                ToastUtils2.show(activity, "获取大纲数据失败，请重试");
                                cb.onResult(-1);
                            }
                        }.sendEmptyMessage(1);
                    }
                } else {
                    // 响应为空时通知失败
                    if (MainTwoActivity.mStep == 2) {
                        // Empty or null json, including after an IOException, reports -1 without
                        // any toast.
                        AppExecutors.runOnUi(() -> {
                            cb.onResult(-1);
                        });
                    }
                }

            }
        });
    }

    /**
     * 生成 PPT
     *
     * 流程：
     * 1. 使用签名认证
     * 2. 从内存中的大纲构建 JSON 字符串（去掉前两个占位章节）
     * 3. 调用 API 提交大纲生成 PPT（返回 CreateResponse）
     * 4. 成功后缓存响应
     *
     * @param cb PPT 生成完成后的回调，参数 1=成功，-1=失败
     */
    public void generatePpt(final OutlineCallback cb) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                long ts = System.currentTimeMillis() / 1000;
                String timestamp = String.valueOf(ts);
                RequestSigner signer = new RequestSigner();
                // Signs the same way loadOutline does, with a fresh timestamp, and sends through
                // the apiClient field that loadOutline created.
                String signature = signer.sign(CacheUtils.getConfig(SysConfigEnum.AITOOL_PPT_APPID.getKeyName(), ""), CacheUtils.getConfig(SysConfigEnum.AITOOL_PPT_SECRET.getKeyName(), ""), ts);

                // Any exception in this block, such as a missing outlineResponse or a failed
                // request, ends in the catch below with -1 and a toast carrying the exception
                // message.
                try {
                    // 从内存中的大纲构建 OutlineVo 对象
                    OutlineVo outlineParams = new OutlineVo(
                            MyApplication.getInstance().outlineResponse.getData().getOutlineFormat().title,
                            MyApplication.getInstance().outlineResponse.getData().getOutlineFormat().subTitle,
                            MyApplication.getInstance().outlineResponse.getData().getOutlineFormat().chapters
                    );
                    // Index 1 is removed before index 0 so both placeholders go: [p, p, A, B]
                    // becomes [p, A, B] and then [A, B]; removing 0 first would turn [p, A, B]
                    // into [p, B], dropping A and keeping a placeholder.
                    outlineParams.chapters.remove(1);
                    outlineParams.chapters.remove(0);
                    // 转为 JSON 字符串
                    String outlineJson = JSON.toJSONString(outlineParams);
                    // 调用 API 提交大纲
                    String json = apiClient.createPptByOutline(CacheUtils.getConfig(SysConfigEnum.AITOOL_PPT_APPID.getKeyName(), ""), timestamp, signature, MyApplication.getInstance().inputText, outlineJson);
                    Log.e("url", "   生成ppt outline= " + outlineJson);

                    CreateResponse response = JSON.parseObject(json, CreateResponse.class);
                    // Cancellation and a step change are both checked once the response arrives;
                    // either one exits without invoking cb, so a result is applied only while step
                    // 2 is current.
                    if (cancelled) return;
                    // 步骤切换检查
                    if (MainTwoActivity.mStep != 2) {
                        return;
                    }

                    // Only code 0 counts as success: the response is kept as pptResponse,
                    // outlineSubmitted is set and outlineEdited is reset, making the current
                    // outline the submitted one.
                    if (response != null && response.getCode() == 0) {
                        // 缓存 PPT 任务响应
                        MyApplication.getInstance().pptResponse = response;
                        MyApplication.getInstance().outlineSubmitted = true;
                        MyApplication.getInstance().outlineEdited = false;
                        new Handler(Looper.getMainLooper()) {
                            @Override
                            public void handleMessage(@NonNull Message msg) {
                                super.handleMessage(msg);
                                cb.onResult(1);
                            }
                        }.sendEmptyMessage(1);
                    } else {
                        // A parsed failure appends its code to the toast text, while a null parse
                        // result gets the message without a code.
                        if (response != null) {
                            new Handler(Looper.getMainLooper()) {
                                @Override
                                public void handleMessage(@NonNull Message msg) {
                                    super.handleMessage(msg);
                                    cb.onResult(-1);
                                    ToastUtils2.show(activity, "PPT生成失败,错误码" + response.getCode());
                                }
                            }.sendEmptyMessage(1);
                        } else {
                            new Handler(Looper.getMainLooper()) {
                                @Override
                                public void handleMessage(@NonNull Message msg) {
                                    super.handleMessage(msg);
                                    cb.onResult(-1);
                                    ToastUtils2.show(activity, "PPT生成失败");
                                }
                            }.sendEmptyMessage(1);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(@NonNull Message msg) {
                            super.handleMessage(msg);
                            cb.onResult(-1);
                            ToastUtils2.show(activity, "生成错误" + e.getMessage());
                        }
                    }.sendEmptyMessage(1);
                }

            }
        });
    }

    /**
     * 取消网络请求并标记已取消
     */
    public void cancel() {
        // 取消所有进行中的网络请求
        try {
            // cancelRequest runs first, so an exception from it would be caught before cancelled
            // is set; once set, both background tasks stop at their next check.
            cancelRequest();
            cancelled = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定UI视图
     *
     * 传入大纲相关的 UI 组件引用。
     * 大纲加载完成后使用这些引用更新 UI（显示/隐藏布局、RecyclerView 数据更新等）。
     *
     * @param fragmentActivity FragmentActivity 引用（用于对话框和上下文）
     * @param recyclerView 大纲章节列表
     * @param loadingLayout 加载动画布局
     * @param contentScroll 大纲内容滚动容器
     * @param bottomBar 底部按钮栏
     * @param actionText 底部操作按钮文字
     */
    public void bindViews(FragmentActivity fragmentActivity, RecyclerView recyclerView,
                           LinearLayout loadingLayout, NestedScrollView contentScroll,
                           RelativeLayout bottomBar, TextView actionText) {
        // Only stores references; it must be called before loadOutline, which uses activity and
        // recyclerView as soon as it builds the adapter.
        this.activity = fragmentActivity;
        this.recyclerView = recyclerView;
        this.loadingLayout = loadingLayout;
        this.contentScroll = contentScroll;
        this.bottomBar = bottomBar;
        this.actionText = actionText;
    }

    /** 显示编辑标题对话框 */
    private void showEditDialog(int position, int parentPosition, int action) {
        // These static fields hold the latest action and position for the whole process and are
        // set before the dialog opens.
        actionCode = action;
        editPosition = position;
        // A new dialog is created on each call, and the field keeps it so the delayed prefill
        // below can reach it.
        editDialog = DialogEditTitle.newInstance();
        editDialog.setCallBack(new IDialogCallBack() {
            @Override
            public void ok(String content) {
                // ok() gets the entered text and applies it by action, using the position and
                // parentPosition captured when the dialog opened; action 5 renames sub-chapter
                // position of chapter parentPosition.
                if (action == 5) {
                    // 编辑子章节标题
                    MyApplication.getInstance().outlineResponse.getData().getOutlineFormat().chapters.get(parentPosition).chapterContents.get(position).chapterTitle = content;
                    Log.e("url", content + "=字段  " + position + "=position   " + parentPosition + "=parentPosition");
                    MyApplication.getInstance().outlineEdited = true;
                } else if (action == 1) {
                    // 编辑标题/副标题/章节标题
                    if (position == 0) {
                        // The adapter's title and subTitle fields are written along with the
                        // outline so the two stay equal.
                        MyApplication.getInstance().outlineResponse.getData().getOutlineFormat().title = content;
                        adapter.title = MyApplication.getInstance().outlineResponse.getData().getOutlineFormat().title;
                    } else if (position == 1) {
                        MyApplication.getInstance().outlineResponse.getData().getOutlineFormat().subTitle = content;
                        adapter.subTitle = MyApplication.getInstance().outlineResponse.getData().getOutlineFormat().subTitle;
                    } else
                        MyApplication.getInstance().outlineResponse.getData().getOutlineFormat().chapters.get(position).chapterTitle = content;
                    MyApplication.getInstance().outlineEdited = true;
                    Log.e("url", content + "=字段  " + position + "=position   ");
                } else if (action == 6) {
                    // 在指定位置上方添加子章节
                    OutlineVo.Chapter chapter = new OutlineVo.Chapter();
                    chapter.chapterTitle = content;
                    // Inserting at position puts the new sub-chapter above the current one and
                    // pushes it down, and Math.max turns a negative position into 0; e.g. position
                    // 2 in ['A','B','C'] gives ['A','B',new,'C'].
                    MyApplication.getInstance().outlineResponse.getData().getOutlineFormat().chapters.get(parentPosition).chapterContents.add(Math.max(position, 0), chapter);
                    Log.e("url", "上方增加一行   " + content + "=字段  " + position + "=position   " + parentPosition + "=parentPosition");
                    MyApplication.getInstance().outlineEdited = true;
                } else if (action == 7) {
                    // 在指定位置下方添加子章节
                    OutlineVo.Chapter chapter = new OutlineVo.Chapter();
                    chapter.chapterTitle = content;
                    // position + 1 inserts just below the current sub-chapter, e.g. position 0 in
                    // ['A','B'] gives ['A',new,'B'].
                    MyApplication.getInstance().outlineResponse.getData().getOutlineFormat().chapters.get(parentPosition).chapterContents.add(position + 1, chapter);
                    Log.e("url", "下方增加一行   " + content + "=字段  " + position + "=position   " + parentPosition + "=parentPosition");
                    MyApplication.getInstance().outlineEdited = true;
                } else if (action == 12) {
                    // 为章节添加子章节
                    OutlineVo.Chapter chapter = new OutlineVo.Chapter();
                    chapter.chapterTitle = content;
                    // Here position indexes chapters; a chapter may have no chapterContents yet,
                    // so a list is created first, and the new sub-chapter always goes to its
                    // front.
                    if (MyApplication.getInstance().outlineResponse.getData().getOutlineFormat().chapters.get(position).chapterContents == null) {
                        MyApplication.getInstance().outlineResponse.getData().getOutlineFormat().chapters.get(position).chapterContents = new ArrayList<>();
                    }
                    MyApplication.getInstance().outlineResponse.getData().getOutlineFormat().chapters.get(position).chapterContents.add(0, chapter);

                    MyApplication.getInstance().outlineEdited = true;
                } else if (action == 21) {
                    // 在大纲指定位置添加新章节
                    OutlineVo.Chapter chapter = new OutlineVo.Chapter();
                    chapter.chapterTitle = content;
                    chapter.chapterContents = new ArrayList<>();
                    // Both branches insert at position, so the new chapter takes that index and
                    // the chapter already there moves down; it starts with an empty
                    // chapterContents list.
                    if (position == 0) {
                        MyApplication.getInstance().outlineResponse.getData().getOutlineFormat().chapters.add(0, chapter);
                    } else {
                        MyApplication.getInstance().outlineResponse.getData().getOutlineFormat().chapters.add(position, chapter);
                    }
                    MyApplication.getInstance().outlineEdited = true;
                    // Chapter-level changes hand the list to the adapter through setData and
                    // return early, skipping the notifyDataSetChanged at the end.
                    adapter.setData(MyApplication.getInstance().outlineResponse.getData().getOutlineFormat().chapters);
                    return;
                } else if (action == 22) {
                    // 在大纲指定位置下方添加新章节
                    OutlineVo.Chapter chapter = new OutlineVo.Chapter();
                    chapter.chapterContents = new ArrayList<>();
                    chapter.chapterTitle = content;
                    // position + 1 puts the new chapter right after the tapped one, e.g. tapping
                    // index 2 inserts at index 3.
                    MyApplication.getInstance().outlineResponse.getData().getOutlineFormat().chapters.add(position + 1, chapter);
                    MyApplication.getInstance().outlineEdited = true;
                    adapter.setData(MyApplication.getInstance().outlineResponse.getData().getOutlineFormat().chapters);
                    return;
                }
                // 大多数编辑操作需要刷新 RecyclerView 显示
                adapter.notifyDataSetChanged();
            }
        });
        editDialog.show(activity.getSupportFragmentManager(), "dialogEditTitle");
        // Only actions 5 and 1 prefill, using the dialogText that the list listener stored; insert
        // actions get no setTitle call.
        if(action==5||action==1){
            // 延迟填入原始文本，等待对话框显示
            new Handler(Looper.getMainLooper()){
                @Override
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);
                    editDialog.setTitle(dialogText);
                }
            }.sendEmptyMessageDelayed(1,100);
        }
    }
}
