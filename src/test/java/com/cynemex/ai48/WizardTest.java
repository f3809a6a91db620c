/*
 * End-to-end Robolectric tests of the MainTwoActivity step wizard, covering text and document
 * input, template choice, outline editing, generation, download and the back steps. Most tests log
 * in, set the paid flag through VipChecker and start the wizard in a given mode from MainActivity.
 * Each step forward goes through next, which calls pass() and then clicks R. Progress is read from
 * the static MainTwoActivity.mStep and from Z's text, and results from MyApplication and the
 * history in FileUtils. Some tests put scripted answers for single API paths into tapAnswers
 * before calling tapPptService, to force failures, delays or held responses. unpaid() clears the
 * paid flag after every test, so each test starts unpaid unless it sets the flag itself.
 */
package com.cynemex.ai48;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynemex.ai48.entity.PPTBean;
import com.cynemex.ai48.net.CacheUtils;
import com.cynemex.ai48.net.common.dto.ThemeDto;
import com.cynemex.ai48.net.common.vo.LoginDataVo;
import com.cynemex.ai48.ui.HowToUseActivity;
import com.cynemex.ai48.ui.MainActivity;
import com.cynemex.ai48.ui.MainTwoActivity;
import com.cynemex.ai48.ui.PayActivity;
import com.cynemex.ai48.ui.ThemeSelectActivity;
import com.cynemex.ai48.util.FileUtils;
import com.cynemex.ai48.util.StyleNetUtils;
import com.jiejieliu.qiongppt.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import vip.VipChecker;

/** Job 3: the creation wizard from input to a saved deck, its refusals and its back steps. */
public class WizardTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void unpaid() {
        VipChecker.setPaidForTest(false);
    }

    /**
     * type is passed straight to startIntent. The intent that startIntent queues on a fresh
     * MainActivity is built into the wizard.
     */
    private MainTwoActivity start(int type) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainTwoActivity.startIntent(home, type);
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(MainTwoActivity.class, intent).setup().get();
    }

    private static void next(MainTwoActivity activity) {
        pass();
        activity.viewBinding.R.performClick();
    }

    private static String title(MainTwoActivity activity) {
        return activity.viewBinding.Z.getText().toString();
    }

    /** Steps 0 and 1: enters the theme, waits for the templates and taps the first. */
    private static void toTemplates(MainTwoActivity activity, String theme) {
        activity.viewBinding.a.setText(theme);
        next(activity);
        RecyclerView grid = activity.viewBinding.I;
        waitFor("templates", () -> grid.getVisibility() == View.VISIBLE && grid.getChildCount() > 0);
        grid.getChildAt(0).performClick();
    }

    private static void toOutline(MainTwoActivity activity) {
        next(activity);
        // The outline step counts as reached once Z reads 编辑大纲.
        waitFor("outline", () -> "编辑大纲".equals(title(activity)));
    }

    @Test
    public void themeBecomesASavedDeckThroughTemplateOutlineEditAndGeneration() throws Exception {
        VipChecker.setPaidForTest(true);
        login("13900000002");
        // Storage permissions are granted up front, because the download steps at the end of the
        // test write files.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainTwoActivity activity = start(0);
        toTemplates(activity, "人工智能的发展");
        ThemeDto chosen = MyApplication.getInstance().selectedTheme;
        assertNotNull(chosen);
        toOutline(activity);
        assertEquals("生成PPT", activity.viewBinding.S.getText().toString());
        // The theme tapped at the template step must be kept as confirmedTheme once the outline
        // step is reached.
        assertEquals(chosen, MyApplication.getInstance().confirmedTheme);

        RecyclerView outline = activity.viewBinding.J;
        waitFor("outline rows", () -> outline.getChildCount() > 2);
        // Editing the title of row 0 changes the outline's own title, not a chapter title.
        outline.getChildAt(0).findViewById(R.id.tvChapterTitle).performClick();
        Dialog edit = dialog(activity, "dialogEditTitle");
        ((EditText) edit.findViewById(R.id.password)).setText("AI发展报告");
        tap(edit, R.id.tvClickYes);
        assertEquals("AI发展报告", MyApplication.getInstance().outlineResponse.getData().getOutlineFormat().title);

        next(activity);
        waitFor("deck", () -> "已生成PPT".equals(title(activity)));
        List<PPTBean> history = FileUtils.getHistory();
        assertEquals(1, history.size());
        // History holds one entry: title2 is the edited outline title and title is the theme that
        // was typed in.
        assertEquals("AI发展报告", history.get(0).title2);
        assertEquals("人工智能的发展", history.get(0).title);

        com.tencent.smtt.sdk.WebView preview = activity.viewBinding.d;
        // A dynamic proxy implements the request interface: every method returning boolean gives
        // false, and every other method gives null.
        com.tencent.smtt.export.external.interfaces.WebResourceRequest subresource =
                (com.tencent.smtt.export.external.interfaces.WebResourceRequest) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[]{com.tencent.smtt.export.external.interfaces.WebResourceRequest.class},
                        (proxy, method, args) -> method.getReturnType() == boolean.class ? false : null);
        preview.getWebViewClient().onReceivedError(preview, subresource, null);
        int fallbackViews = activity.viewBinding.F.getChildCount();
        // The same error is reported a second time, and F's child count must not change from what
        // it was after the first report.
        preview.getWebViewClient().onReceivedError(preview, subresource, null);
        assertEquals(fallbackViews, activity.viewBinding.F.getChildCount());

        android.content.pm.PackageInfo weChat = new android.content.pm.PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // An installed package is registered before the share taps. The later share that succeeds
        // is then expected to start an ACTION_CHOOSER intent.
        shadowOf(app.getPackageManager()).installPackage(weChat);
        com.cynemex.ai48.entity.ProgressResponse.Data done = activity.getPptResult().getProgressResponse().getData();
        String pptUrl = done.pptUrl;
        // Appending .missing to pptUrl makes the share download fail with 下载PPT失败. The original
        // URL is then restored, and the retry must save a non-empty file and start a chooser.
        done.pptUrl = pptUrl + ".missing";
        activity.viewBinding.P.performClick();
        tap(dialog(activity, "DialogPPTSave"), R.id.tvShare);
        waitFor("failed download", () -> "下载PPT失败".equals(ShadowToast.getTextOfLatestToast()));
        done.pptUrl = pptUrl;
        activity.viewBinding.P.performClick();
        tap(dialog(activity, "DialogPPTSave"), R.id.tvShare);
        waitFor("shared download", () -> FileUtils.getHistory().get(0).downFilePath != null);
        assertTrue(new File(FileUtils.getHistory().get(0).downFilePath).length() > 0);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

        activity.viewBinding.P.performClick();
        // Saving writes the deck to the path recorded in history. Its text must contain the edited
        // title and 模板 followed by the chosen template's index id, and the toast must begin with
        // 保存成功.
        tap(dialog(activity, "DialogPPTSave"), R.id.tvSave);
        waitFor("download", () -> FileUtils.getHistory().get(0).downFilePath != null);
        String deck = new String(Files.readAllBytes(new File(FileUtils.getHistory().get(0).downFilePath).toPath()), StandardCharsets.UTF_8);
        assertTrue(deck, deck.contains("AI发展报告") && deck.contains("模板 " + chosen.templateIndexId));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("保存成功"));
    }

    private static View outlineRow(MainTwoActivity activity, int row) {
        RecyclerView list = activity.viewBinding.J;
        list.scrollToPosition(row);
        // As with picker rows, the holder exists only after the scrolled position has been laid
        // out.
        waitFor("outline row", () -> list.findViewHolderForAdapterPosition(row) != null);
        return list.findViewHolderForAdapterPosition(row).itemView;
    }

    private static void subAction(MainTwoActivity activity, int row, int index, int button) {
        ((android.view.ViewGroup) outlineRow(activity, row).findViewById(R.id.llSubs)).getChildAt(index).findViewById(button).performClick();
        // Idling the main looper runs the work the click posted, so the outline in MyApplication
        // is updated before the caller asserts on it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void answer(MainTwoActivity activity, String text) {
        Dialog edit = dialog(activity, "dialogEditTitle");
        ((EditText) edit.findViewById(R.id.password)).setText(text);
        tap(edit, R.id.tvClickYes);
    }

    private static List<com.cynemex.ai48.entity.OutlineVo.Chapter> chapters() {
        // The chapters are read from MyApplication on every call, so each assertion sees the order
        // as it stands after the latest edit.
        return MyApplication.getInstance().outlineResponse.getData().getOutlineFormat().chapters;
    }

    private static String sub(int chapter, int index) {
        return chapters().get(chapter).chapterContents.get(index).chapterTitle;
    }

    @Test
    public void everyOutlineEditAction() {
        VipChecker.setPaidForTest(true);
        login("13900000008");
        MainTwoActivity activity = start(0);
        toTemplates(activity, "智慧城市");
        toOutline(activity);
        // Subitem titles are captured before any edit: a1 and a2 from chapter 2, b2 from chapter 3
        // and d2 from chapter 5.
        String a1 = sub(2, 0), a2 = sub(2, 1), b2 = sub(3, 1), d2 = sub(5, 1);

        // Down on a1 gives [a2, a1], and Up on a1, now at index 1, restores [a1, a2].
        subAction(activity, 2, 0, R.id.tvDown);
        assertEquals(Arrays.asList(a2, a1), Arrays.asList(sub(2, 0), sub(2, 1)));
        subAction(activity, 2, 1, R.id.tvUp);
        assertEquals(Arrays.asList(a1, a2), Arrays.asList(sub(2, 0), sub(2, 1)));
        String b1 = sub(3, 0);
        // After the promote, index 3 holds a chapter titled b1, whose only subitem is b2.
        subAction(activity, 3, 0, R.id.tvPromote);
        assertEquals(b1, chapters().get(3).chapterTitle);
        assertEquals(1, chapters().get(3).chapterContents.size());
        assertEquals(b2, sub(3, 0));
        // Deleting the second subitem of chapter 4, confirmed in PublicDialog91, leaves one
        // subitem.
        subAction(activity, 4, 1, R.id.tvDelete);
        tap(dialog(activity, "PublicDialog91"), R.id.tvClickYes);
        assertEquals(1, chapters().get(4).chapterContents.size());

        // Traced on chapter 5, which starts as [d1, d2]. The rename gives [新子项, d2]. Add above
        // index 0 gives [上方项, 新子项, d2]. Add below index 0 gives [上方项, 下方项, 新子项, d2].
        subAction(activity, 5, 0, R.id.tvSubTitle);
        answer(activity, "新子项");
        subAction(activity, 5, 0, R.id.tvAddAbove);
        answer(activity, "上方项");
        subAction(activity, 5, 0, R.id.tvAddBelow);
        answer(activity, "下方项");
        assertEquals(Arrays.asList("上方项", "下方项", "新子项", d2), Arrays.asList(sub(5, 0), sub(5, 1), sub(5, 2), sub(5, 3)));

        // Adding a subitem from chapter 2's row puts 首个子项 at index 0.
        outlineRow(activity, 2).findViewById(R.id.tvAddSub).performClick();
        answer(activity, "首个子项");
        assertEquals("首个子项", sub(2, 0));
        // Add above puts 新章节 at index 2. Add below, on the row now at index 2, puts 后一章 at index
        // 3. Deleting index 2 then moves 后一章 to index 2 and leaves seven chapters.
        outlineRow(activity, 2).findViewById(R.id.tvAddAbove).performClick();
        answer(activity, "新章节");
        outlineRow(activity, 2).findViewById(R.id.tvAddBelow).performClick();
        answer(activity, "后一章");
        assertEquals(Arrays.asList("新章节", "后一章"), Arrays.asList(chapters().get(2).chapterTitle, chapters().get(3).chapterTitle));
        outlineRow(activity, 2).findViewById(R.id.tvDelete).performClick();
        tap(dialog(activity, "PublicDialog91"), R.id.tvClickYes);
        assertEquals("后一章", chapters().get(2).chapterTitle);
        assertEquals(7, chapters().size());
        // Any of these edits leaves MyApplication.outlineEdited set.
        assertTrue(MyApplication.getInstance().outlineEdited);
    }

    @Test
    public void refusesEmptyInputSensitiveTextAndAMissingDocument() {
        VipChecker.setPaidForTest(true);
        login("13900000003");
        MainTwoActivity activity = start(0);
        // 150 copies of 字 are entered, but T reads 100/100, so the input stops at 100 characters.
        // After p is clicked it reads 0/100.
        activity.viewBinding.a.setText(new String(new char[150]).replace('\0', '字'));
        assertEquals("100/100", activity.viewBinding.T.getText().toString());
        activity.viewBinding.p.performClick();
        assertEquals("0/100", activity.viewBinding.T.getText().toString());
        // Next with empty input toasts 请输入正确的文本 and leaves mStep at 0.
        next(activity);
        waitFor("toast", () -> "请输入正确的文本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, MainTwoActivity.mStep);

        // This theme gets an outline response with code 20002. The wizard goes back to step 1,
        // where Z reads 选择PPT模版.
        toTemplates(activity, "关于谣言的讨论");
        next(activity);
        waitFor("refusal", () -> MyApplication.getInstance().outlineResponse != null
                && "选择PPT模版".equals(title(activity)) && MainTwoActivity.mStep == 1);
        assertEquals(20002, MyApplication.getInstance().outlineResponse.getCode());

        // In mode 3, next with no document picked toasts 请上传文档.
        MainTwoActivity documents = start(3);
        next(documents);
        waitFor("toast", () -> "请上传文档".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aPickedDocumentBecomesTheOutline() throws Exception {
        VipChecker.setPaidForTest(true);
        login("13900000007");
        // Unindented lines become chapters and lines indented by two spaces become their subitems.
        // The file name without .txt becomes the title. The first parsed chapter, 销售回顾, lands at
        // index 2, with 华南区持平 as its second subitem, and 下季计划 follows at index 3.
        File doc = document("季度总结.txt", "销售回顾\n  华东区增长\n  华南区持平\n下季计划\n");
        MainTwoActivity activity = start(3);
        pickToTemplates(activity, doc);
        toOutline(activity);
        com.cynemex.ai48.entity.OutlineVo outline = MyApplication.getInstance().outlineResponse.getData().getOutlineFormat();
        assertEquals("季度总结", outline.title);
        assertEquals("销售回顾", outline.chapters.get(2).chapterTitle);
        assertEquals("华南区持平", outline.chapters.get(2).chapterContents.get(1).chapterTitle);
        assertEquals("下季计划", outline.chapters.get(3).chapterTitle);
    }

    /** A document of that text among the app's external files. */
    private File document(String name, String text) throws IOException {
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("storage");
        File doc = new File(app.getExternalFilesDir(null), name);
        Files.write(doc.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return doc;
    }

    /** Step 0 in document mode: picks doc through the picker's result, then taps the first template. */
    private static void pickToTemplates(MainTwoActivity activity, File doc) {
        activity.viewBinding.t.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        com.cynemex.ai48.util.pickvideo.beans.NormalFile file = new com.cynemex.ai48.util.pickvideo.beans.NormalFile();
        file.setPath(doc.getAbsolutePath());
        // The picker's result is built by hand: a NormalFile carrying only a path, under the same
        // ResultPickVideo key the picker uses.
        Intent result = new Intent().putParcelableArrayListExtra("ResultPickVideo", new java.util.ArrayList<>(java.util.Collections.singletonList(file)));
        shadowOf(activity).receiveResult(pick, android.app.Activity.RESULT_OK, result);
        next(activity);
        RecyclerView grid = activity.viewBinding.I;
        waitFor("templates", () -> grid.getVisibility() == View.VISIBLE && grid.getChildCount() > 0);
        grid.getChildAt(0).performClick();
    }

    @Test
    public void outlineFailuresAreReportedOnceAndReturnToTemplateChoice() throws Exception {
        VipChecker.setPaidForTest(true);
        login("13900000011");
        // A file holding only a newline toasts 内容为空，无法生成大纲 and returns to step 1. The assertion
        // that follows requires the general failure toast never to appear, so the failure is
        // reported only once.
        File blank = document("空白.txt", "\n");
        MainTwoActivity documents = start(3);
        pickToTemplates(documents, blank);
        next(documents);
        waitFor("refusal", () -> ShadowToast.showedToast("内容为空，无法生成大纲") && MainTwoActivity.mStep == 1);
        assertEquals("选择PPT模版", title(documents));
        assertFalse(ShadowToast.showedToast("获取大纲数据失败，请重试"));

        // createOutline now answers with a sid and no outline. That ends in the general
        // 获取大纲数据失败，请重试 toast and a return to template choice.
        tapAnswers.put("/api/ppt/v2/createOutline", () -> "{\"code\":0,\"data\":{\"sid\":\"s1\"}}");
        tapPptService();
        MainTwoActivity text = start(0);
        toTemplates(text, "没有大纲的回答");
        next(text);
        waitFor("failure", () -> "获取大纲数据失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        waitFor("template choice", () -> "选择PPT模版".equals(title(text)) && MainTwoActivity.mStep == 1);
    }

    @Test
    public void aFailedUnansweredOrUnreadableBuildIsReported() throws Exception {
        VipChecker.setPaidForTest(true);
        login("13900000012");
        // A progress answer of build_failed toasts the code, here 0, and leaves P hidden.
        tapAnswers.put("/api/ppt/v2/progress", () -> "{\"code\":0,\"data\":{\"pptStatus\":\"build_failed\"}}");
        tapPptService();
        MainTwoActivity activity = start(0);
        toTemplates(activity, "太空探索");
        toOutline(activity);
        next(activity);
        waitFor("failed build", () -> "PPT生成失败 code=0".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.viewBinding.P.getVisibility());

        tapAnswers.put("/api/ppt/v2/progress", () -> "{\"code\":10004,\"msg\":\"任务不存在\"}");
        // Back from the failed build is confirmed in PublicDialog, and next then retries the build
        // against the newly scripted answer.
        pass();
        activity.onBackPressed();
        tap(dialog(activity, "PublicDialog"), R.id.tvClickYes);
        next(activity);
        waitFor("build without data", () -> "PPT生成失败 code=10004".equals(ShadowToast.getTextOfLatestToast()));

        // When the poll throws IOException, the toast carries no code, only PPT生成失败.
        tapAnswers.put("/api/ppt/v2/progress", () -> {
            throw new IOException("no answer");
        });
        pass();
        activity.onBackPressed();
        tap(dialog(activity, "PublicDialog"), R.id.tvClickYes);
        next(activity);
        waitFor("unanswered poll", () -> "PPT生成失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Holds the PPT service's answer at path until answer opens; asked opens when it is asked for. */
    private static void hold(String path, CountDownLatch asked, CountDownLatch answer) throws IOException {
        // The wait is capped at 15 seconds, so a test that never opens answer still ends. Once
        // released, the scripted answer is null.
        tapAnswers.put(path, () -> {
            asked.countDown();
            answer.await(15, TimeUnit.SECONDS);
            return null;
        });
        tapPptService();
    }

    @Test
    public void theBuildStartsWhenItsAnswerComesWhileTheScreenIsStopped() throws Exception {
        VipChecker.setPaidForTest(true);
        login("13900000014");
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch answer = new CountDownLatch(1);
        hold("/api/ppt/v2/createPptByOutline", asked, answer);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainTwoActivity.startIntent(home, 0);
        org.robolectric.android.controller.ActivityController<MainTwoActivity> controller =
                Robolectric.buildActivity(MainTwoActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        MainTwoActivity activity = controller.get();
        toTemplates(activity, "城市交通");
        toOutline(activity);
        next(activity);
        waitFor("deck request", () -> asked.getCount() == 0);
        // The activity is paused, stopped and has its state saved while the createPptByOutline
        // answer is held. After the answer is released, Z must still reach PPT生成中.
        controller.pause().stop().saveInstanceState(new android.os.Bundle());
        answer.countDown();
        waitFor("building", () -> "PPT生成中".equals(title(activity)));
    }

    @Test
    public void templatesArrivingAfterBackToInputLeaveNextShown() throws Exception {
        VipChecker.setPaidForTest(true);
        login("13900000013");
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch answer = new CountDownLatch(1);
        hold("/api/ppt/v2/template/list", asked, answer);
        MainTwoActivity activity = start(0);
        activity.viewBinding.a.setText("海洋保护");
        next(activity);
        waitFor("template request", () -> asked.getCount() == 0 && MainTwoActivity.mStep == 1);
        pass();
        // Back goes to step 0 through PublicDialog12 while the template list is still held. Once
        // it is released, the late templates must still fill I's adapter and leave R visible.
        activity.onBackPressed();
        tap(dialog(activity, "PublicDialog12"), R.id.tvClickYes);
        assertEquals(0, MainTwoActivity.mStep);
        answer.countDown();
        waitFor("templates", () -> activity.viewBinding.I.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, activity.viewBinding.R.getVisibility());
    }

    @Test
    public void aTemplateRequestCancelledByDestroyCallsNothingBack() throws Exception {
        waitForConfigs();
        CountDownLatch asked = new CountDownLatch(1);
        tapAnswers.put("/api/ppt/v2/template/list", () -> {
            asked.countDown();
            // The answer is delayed by 3 seconds, and onDestroy is called once the request has
            // been asked for. The callback count must still be 0 half a second later.
            Thread.sleep(3000);
            return null;
        });
        tapPptService();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView[] filters = {new TextView(home), new TextView(home), new TextView(home)};
        android.widget.LinearLayout[] rows = {new android.widget.LinearLayout(home), new android.widget.LinearLayout(home), new android.widget.LinearLayout(home)};
        StyleNetUtils styles = new StyleNetUtils(filters[0], filters[1], filters[2], rows[0], rows[1], rows[2],
                home.getSupportFragmentManager(), () -> { });
        java.util.concurrent.atomic.AtomicInteger calls = new java.util.concurrent.atomic.AtomicInteger();
        styles.net(list -> calls.incrementAndGet());
        // The 10 second cap fails the test, rather than hanging it, if the request is never made.
        assertTrue(asked.await(10, TimeUnit.SECONDS));
        styles.onDestroy();
        Thread.sleep(500);
        assertEquals(0, calls.get());
    }

    @Test
    public void anUnpaidUserIsStoppedAtThePayPrompt() {
        login("13900000004");
        MainTwoActivity activity = start(1);
        activity.viewBinding.c.setText("一段需要做成PPT的文本。");
        next(activity);
        // A user who is not paid gets DialogHintVip at step 0. Yes on that dialog starts
        // PayActivity.
        waitFor("pay prompt", () -> dialog(activity, "DialogHintVip") != null);
        assertEquals(0, MainTwoActivity.mStep);
        tap(dialog(activity, "DialogHintVip"), R.id.tvClickYes);
        assertEquals(PayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backStepsThroughTheWizard() {
        VipChecker.setPaidForTest(true);
        login("13900000005");
        MainTwoActivity activity = start(0);
        toTemplates(activity, "新能源汽车");
        pass();
        activity.onBackPressed();
        // Back from the template step asks for confirmation in PublicDialog12, returns to step 0,
        // and must leave a's text empty.
        tap(dialog(activity, "PublicDialog12"), R.id.tvClickYes);
        assertEquals(0, MainTwoActivity.mStep);
        assertEquals("", activity.viewBinding.a.getText().toString());

        toTemplates(activity, "新能源汽车");
        toOutline(activity);
        pass();
        activity.onBackPressed();
        // Back from the outline step goes straight to step 1 with no dialog. The outline is then
        // reached again and the deck is generated.
        assertEquals(1, MainTwoActivity.mStep);
        toOutline(activity);
        next(activity);
        waitFor("deck", () -> "已生成PPT".equals(title(activity)));
        pass();
        activity.onBackPressed();
        // Back after the deck is built asks for confirmation in PublicDialogSingle, and yes
        // finishes the wizard.
        tap(dialog(activity, "PublicDialogSingle"), R.id.tvClickYes);
        assertTrue(activity.isFinishing());

        // In mode 2, the a0 click must set b's text to R.string.dgsl and the Y click must start
        // HowToUseActivity. Back at step 0 then finishes with no dialog.
        MainTwoActivity fresh = start(2);
        fresh.viewBinding.a0.performClick();
        assertEquals(app.getString(R.string.dgsl), fresh.viewBinding.b.getText().toString());
        fresh.viewBinding.Y.performClick();
        assertEquals(HowToUseActivity.class.getName(), shadowOf(fresh).getNextStartedActivity().getComponent().getClassName());
        pass();
        fresh.onBackPressed();
        assertTrue(fresh.isFinishing());
    }

    @Test
    public void aWrongSecretIsRefusedAndTheTemplateStepOffersItsRefresh() {
        VipChecker.setPaidForTest(true);
        login("13900000006");
        // Login stores the app id under aitool_ppt_appid. The secret saved in the login data is
        // replaced, so that the template request made with it fails.
        assertEquals(APP_ID, CacheUtils.getConfig("aitool_ppt_appid", ""));
        LoginDataVo data = CacheUtils.getLoginData();
        data.configs.put("aitool_ppt_secret", "wrong-secret");
        CacheUtils.saveLoginData(data);
        MainTwoActivity activity = start(0);
        activity.viewBinding.a.setText("区块链");
        next(activity);
        // The failed template request ends with S reading 暂无数据，点击刷新 and x visible.
        waitFor("refresh", () -> "暂无数据，点击刷新".equals(activity.viewBinding.S.getText().toString()));
        assertEquals(View.VISIBLE, activity.viewBinding.x.getVisibility());
    }

    @Test
    public void themeSelectFiltersAndChooses() {
        waitForConfigs();
        ThemeDto current = new ThemeDto();
        // The preset theme sets all three filters to 全部.
        current.style = "全部";
        current.color = "全部";
        current.industry = "全部";
        MyApplication.getInstance().selectedTheme = current;
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ThemeSelectActivity.startIntent(home, 0);
        ThemeSelectActivity activity = Robolectric.buildActivity(ThemeSelectActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView grid = activity.viewBinding.recyclerView;
        waitFor("templates", () -> grid.getVisibility() == View.VISIBLE && grid.getChildCount() > 0);

        activity.viewBinding.llStyle.performClick();
        Dialog styles = dialog(activity, "DialogStyle");
        android.view.ViewGroup options = styles.findViewById(R.id.llOptions);
        assertEquals("全部", ((TextView) options.getChildAt(0)).getText().toString());
        // Option 0 is 全部, and option 2 is 商务. Choosing 商务 shows it as the style and reloads
        // themeList to 16 entries, each with style 商务.
        options.getChildAt(2).performClick();
        assertEquals("商务", activity.viewBinding.tvSelectStyle.getText().toString());
        waitFor("filtered", () -> grid.getVisibility() == View.VISIBLE && MyApplication.getInstance().themeList.size() == 16);
        for (ThemeDto theme : MyApplication.getInstance().themeList) assertEquals("商务", theme.style);

        waitFor("grid", () -> grid.getChildCount() > 1);
        grid.getChildAt(1).performClick();
        pass();
        // Using the second cell stores themeList.get(1) as selectedTheme, which replaces the
        // preset object, and the activity finishes.
        activity.viewBinding.tvUseThis.performClick();
        assertEquals(MyApplication.getInstance().themeList.get(1), MyApplication.getInstance().selectedTheme);
        assertTrue(activity.isFinishing());
        assertFalse(MyApplication.getInstance().selectedTheme == current);
    }
}
