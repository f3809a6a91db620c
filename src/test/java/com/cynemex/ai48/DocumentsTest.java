/*
 * Robolectric tests of the document picker, PictureAllActivity, and of the adapters it uses.
 * Before each test, six files are written under the Documents folder in external storage. Each
 * test then opens the picker, either directly or through the intent the wizard starts for a
 * result, and drives its tabs, search, row menus and confirm dialogs through the real views. The
 * helpers picker, row and menu share one pattern: wait until a view exists, then act on it. Rename
 * and delete are checked both on disk and in the picker's list.
 */
package com.cynemex.ai48;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynemex.ai48.ui.MainActivity;
import com.cynemex.ai48.ui.MainTwoActivity;
import com.cynemex.ai48.ui.PdfViewActivity;
import com.cynemex.ai48.ui.PictureAllActivity;
import com.cynemex.ai48.ui.TextViewActivity;
import com.cynemex.ai48.util.KotlinUtils;
import com.cynemex.ai48.util.pickvideo.DocListAdapter;
import com.cynemex.ai48.util.pickvideo.DocSearchAdapter;
import com.cynemex.ai48.util.pickvideo.FolderListAdapter;
import com.cynemex.ai48.util.pickvideo.beans.Directory;
import com.cynemex.ai48.util.pickvideo.beans.NormalFile;
import com.cynemex.ai48.util.pickvideo.callback.OnSelectStateListener;
import com.jiejieliu.qiongppt.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** Jobs 4 and 5: the document picker, its viewers, rename and delete. */
public class DocumentsTest extends AppTestBase {
    /**
     * The Documents folder under the shadow external storage. makeFiles sets it before every test,
     * and the helpers and assertions read it from here.
     */
    private File docs;

    /**
     * Also called again in the middle of a test to restore the files. mkdirs does nothing when the
     * folder already exists, and Files.write overwrites an existing file.
     */
    @Before
    public void makeFiles() throws Exception {
        docs = new File(Environment.getExternalStorageDirectory(), "Documents");
        docs.mkdirs();
        // The counts asserted later depend on this exact set: the all tab lists five of these six
        // files, and only 方案.pdf matches the PDF tab.
        write("周报.txt", "本周完成了PPT生成功能。");
        write("日报.txt", "今日完成。");
        write("方案.pdf", "%PDF-1.4\n%%EOF\n");
        write("需求.docx", "docx");
        write("说明.md", "# 说明");
        write("照片.jpg", "jpg");
    }

    private void write(String name, String text) throws Exception {
        // The text is written as UTF-8 so that the text viewer test can read the bytes back with
        // the same charset and compare.
        Files.write(new File(docs, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static PictureAllActivity picker(Intent intent) {
        // setup() drives the activity through create, start and resume. The wait needs loadingView
        // to be gone and at least one row laid out, so this method returns only once the list has
        // real children.
        PictureAllActivity activity = Robolectric.buildActivity(PictureAllActivity.class, intent).setup().get();
        waitFor("files", () -> activity.viewBinding.loadingView.getVisibility() == View.GONE
                && activity.viewBinding.fileList.getChildCount() > 0);
        return activity;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.tvTitle)).getText().toString();
    }

    private static View row(PictureAllActivity activity, int row) {
        // findViewHolderForAdapterPosition stays null until the RecyclerView has laid out that
        // position, so the scroll is followed by a wait rather than an immediate lookup.
        activity.viewBinding.fileList.scrollToPosition(row);
        waitFor("row", () -> activity.viewBinding.fileList.findViewHolderForAdapterPosition(row) != null);
        return activity.viewBinding.fileList.findViewHolderForAdapterPosition(row).itemView;
    }

    private static View menu(PictureAllActivity activity, int row, int item) {
        // The dot click has to come first, because the item id is looked up in the content of the
        // most recent PopupWindow the application shadow recorded.
        row(activity, row).findViewById(R.id.imgDot).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(item);
    }

    @Test
    public void listsFiltersSearchesAndReturnsThePickedDocumentToTheWizard() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainTwoActivity.startIntent queues an intent on home, and that intent is built into a
        // real wizard. Clicking t must then leave an intent started for a result, and that intent
        // opens the picker.
        MainTwoActivity.startIntent(home, 3);
        MainTwoActivity wizard = Robolectric.buildActivity(MainTwoActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("storage");
        wizard.viewBinding.t.performClick();
        Intent pick = shadowOf(wizard).getNextStartedActivityForResult().intent;
        PictureAllActivity activity = picker(pick);
        // Five of the six files written in makeFiles are listed.
        assertEquals(5, activity.list.size());

        activity.viewBinding.tabPdf.performClick();
        // The wait needs both the loading view gone and the list down to one entry. With the
        // loading check alone, the wait could pass while the old five-entry list was still in
        // place.
        waitFor("pdf tab", () -> activity.viewBinding.loadingView.getVisibility() == View.GONE && activity.list.size() == 1);
        assertEquals("方案.pdf", name(row(activity, 0)));

        activity.viewBinding.searchButton.performClick();
        activity.viewBinding.name.setText("周报");
        activity.viewBinding.searchSubmit.performClick();
        // A hit shows searchList with one row. A miss shows searchEmptyView instead. Back from
        // search returns to normalLayout without finishing the picker.
        assertEquals(View.VISIBLE, activity.viewBinding.searchList.getVisibility());
        assertEquals(1, activity.viewBinding.searchList.getAdapter().getItemCount());
        activity.viewBinding.name.setText("不存在");
        activity.viewBinding.searchSubmit.performClick();
        assertEquals(View.VISIBLE, activity.viewBinding.searchEmptyView.getVisibility());
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.viewBinding.normalLayout.getVisibility());

        // The first file found is preselected, and a tap on a selected row deselects it.
        if (!activity.list.get(0).isSelected()) row(activity, 0).performClick();
        // With the PDF row selected, done finishes with RESULT_OK. Robolectric does not pass
        // results between separately built activities, so the result intent is handed to the
        // wizard with receiveResult.
        activity.viewBinding.doneButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        shadowOf(wizard).receiveResult(pick, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        assertEquals("方案.pdf", wizard.viewBinding.f0.getText().toString());
        // The pick must reach the wizard's view and MyApplication.docFile as the same absolute
        // file.
        assertEquals(new File(docs, "方案.pdf"), MyApplication.getInstance().docFile);
    }

    @Test
    public void searchBeforeAnyDocumentThenImportReturnsTheFoundFile() throws Exception {
        // listFiles is non-null here because makeFiles created the folder. Emptying it makes the
        // picker open on emptyView.
        for (File file : docs.listFiles()) Files.delete(file.toPath());
        PictureAllActivity activity = Robolectric.buildActivity(PictureAllActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PictureAllActivity.class)).setup().get();
        waitFor("empty list", () -> activity.viewBinding.emptyView.getVisibility() == View.VISIBLE);
        activity.viewBinding.searchButton.performClick();
        activity.viewBinding.name.setText("周报");
        activity.viewBinding.searchSubmit.performClick();
        // A search with no documents at all ends on searchEmptyView.
        assertEquals(View.VISIBLE, activity.viewBinding.searchEmptyView.getVisibility());

        // The files come back on disk only. Back leaves search, the tabAll click reloads the list,
        // and the wait for size 5 confirms the rescan happened.
        makeFiles();
        activity.onBackPressed();
        activity.viewBinding.tabAll.performClick();
        waitFor("files", () -> activity.list != null && activity.list.size() == 5);
        activity.viewBinding.searchButton.performClick();
        // No new text is entered. The asserted path of 周报.txt shows that the earlier query 周报 is
        // still the one submitted.
        activity.viewBinding.searchSubmit.performClick();
        RecyclerView found = activity.viewBinding.searchList;
        waitFor("found", () -> found.getChildCount() == 1);
        found.getChildAt(0).findViewById(R.id.importBtn).performClick();
        assertTrue(activity.isFinishing());
        // The import tap finishes the picker. Its result holds a parcelable list under
        // ResultPickVideo, and the first entry carries the file's absolute path.
        NormalFile picked = shadowOf(activity).getResultIntent().<NormalFile>getParcelableArrayListExtra("ResultPickVideo").get(0);
        assertEquals(new File(docs, "周报.txt").getAbsolutePath(), picked.getPath());
    }

    @Test
    public void theSelectionFollowsTapsAndDeletes() {
        PictureAllActivity activity = picker(new Intent(RuntimeEnvironment.getApplication(), PictureAllActivity.class));
        NormalFile first = activity.list.get(0);
        // The picker preselects the first file. The tap on the next line clears that selection, so
        // done refuses with the 请选择文件 toast.
        assertTrue(first.isSelected());
        row(activity, 0).performClick();
        activity.viewBinding.doneButton.performClick();
        assertEquals("请选择文件", ShadowToast.getTextOfLatestToast());

        // The row is selected again and then deleted through menu item linEdit4 and the pu157
        // confirm dialog.
        row(activity, 0).performClick();
        menu(activity, 0, R.id.linEdit4).performClick();
        tap(dialog(activity, "pu157"), R.id.tvClickYes);
        assertFalse(new File(first.getPath()).exists());
        // After the selected file is deleted, done refuses again and the picker stays open. A
        // search for the deleted name then finds nothing.
        activity.viewBinding.doneButton.performClick();
        assertEquals("请选择文件", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.viewBinding.searchButton.performClick();
        activity.viewBinding.name.setText(first.getName());
        activity.viewBinding.searchSubmit.performClick();
        assertEquals(View.VISIBLE, activity.viewBinding.searchEmptyView.getVisibility());
    }

    @Test
    public void renamesRefusingAClashAndDeletes() {
        PictureAllActivity activity = picker(new Intent(RuntimeEnvironment.getApplication(), PictureAllActivity.class));
        // The entry is found by the name 周报 without its extension, because list entries carry
        // names without extensions while paths keep them.
        int row = activity.list.indexOf(activity.list.stream().filter(f -> f.getName().equals("周报")).findFirst().get());

        menu(activity, row, R.id.linEdit3).performClick();
        Dialog rename = dialog(activity, "editrename");
        ((EditText) rename.findViewById(R.id.password)).setText("日报");
        rename.findViewById(R.id.tvClickYes).performClick();
        assertEquals("目标文件名称已存在,请重新命名!", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(docs, "周报.txt").exists());

        menu(activity, row, R.id.linEdit3).performClick();
        rename = dialog(activity, "editrename");
        ((EditText) rename.findViewById(R.id.password)).setText("月报");
        rename.findViewById(R.id.tvClickYes).performClick();
        assertFalse(new File(docs, "周报.txt").exists());
        assertTrue(new File(docs, "月报.txt").exists());
        assertEquals(new File(docs, "月报.txt").getAbsolutePath(), activity.list.get(row).getPath());

        RecyclerView.Adapter<?> adapter = activity.viewBinding.fileList.getAdapter();
        // The count is taken before the delete. The drop by exactly one then shows the row was
        // removed from the adapter, not only the file from disk.
        int count = adapter.getItemCount();
        menu(activity, row, R.id.linEdit4).performClick();
        tap(dialog(activity, "pu157"), R.id.tvClickYes);
        assertFalse(new File(docs, "月报.txt").exists());
        assertEquals(count - 1, adapter.getItemCount());
    }

    @Test
    public void opensPdfAndTextInTheirViewers() throws Exception {
        PictureAllActivity activity = picker(new Intent(RuntimeEnvironment.getApplication(), PictureAllActivity.class));
        // Only .pdf and .txt rows are opened. Each intent started from menu item linEdit is built
        // into its viewer: the PDF viewer is checked for its title and File, and the text viewer
        // for the file's content read back from disk.
        for (int row = 0; row < activity.list.size(); row++) {
            String path = activity.list.get(row).getPath();
            if (!path.endsWith(".pdf") && !path.endsWith(".txt")) continue;
            menu(activity, row, R.id.linEdit).performClick();
            Intent open = shadowOf(activity).getNextStartedActivity();
            if (path.endsWith(".pdf")) {
                PdfViewActivity pdf = Robolectric.buildActivity(PdfViewActivity.class, open).setup().get();
                assertEquals("方案.pdf", ((TextView) pdf.findViewById(R.id.mTitle)).getText().toString());
                assertEquals(new File(path), pdf.viewBinding.pdfView.file);
            } else {
                TextViewActivity text = Robolectric.buildActivity(TextViewActivity.class, open).setup().get();
                assertEquals(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8),
                        ((TextView) text.findViewById(R.id.tvContent)).getText().toString());
            }
        }
    }

    @Test
    public void kotlinUtilsSavesItsTextFile() throws Exception {
        // The check uses startsWith, so the returned path may carry a suffix after
        // AI_TOOL/text/note. The content must read back unchanged as UTF-8.
        String path = KotlinUtils.Companion.save("note", "保存的内容");
        assertTrue(path.startsWith(new File(Environment.getExternalStorageDirectory(), "AI_TOOL/text/note").getAbsolutePath()));
        assertEquals("保存的内容", new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
    }

    /** The adapter's rows, laid out in a list on the activity. */
    private static RecyclerView shown(Activity activity, RecyclerView.Adapter<?> adapter) {
        // Adding the list to the content view and forcing measure and layout at 1080 by 1920
        // creates the row children at once. getChildCount then counts every row without waiting
        // for a frame.
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void documentAdaptersWithTheCameraFlagShowAndTapEachFile() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NormalFile weekly = new NormalFile();
        weekly.setName("周报");
        weekly.setPath(new File(docs, "周报.txt").getAbsolutePath());
        NormalFile daily = new NormalFile();
        daily.setName("日报");
        daily.setPath(new File(docs, "日报.txt").getAbsolutePath());

        // Both rows fit on screen, so there are two children. Tapping the first selects weekly and
        // leaves daily unselected.
        RecyclerView rows = shown(activity, new DocListAdapter(activity, new ArrayList<>(Arrays.asList(weekly, daily)), true, 1));
        assertEquals(2, rows.getChildCount());
        rows.getChildAt(0).performClick();
        assertTrue(weekly.isSelected());
        assertFalse(daily.isSelected());

        DocSearchAdapter search = new DocSearchAdapter(activity, new ArrayList<>(Arrays.asList(weekly, daily)), true, 1);
        File[] opened = new File[1];
        // The listener records only reset. The one-element array lets the anonymous class store
        // the File that the row tap reports.
        search.setOnSelectStateListener(new OnSelectStateListener<NormalFile>() {
            @Override
            public void OnSelectStateChanged(boolean state, NormalFile file) {
            }

            @Override
            public void reset(File file, String type) {
                opened[0] = file;
            }
        });
        rows = shown(activity, search);
        assertEquals(2, rows.getChildCount());
        rows.getChildAt(0).performClick();
        // A tap on a search row passes reset a File built from that row's path.
        assertEquals(new File(weekly.getPath()), opened[0]);
    }

    @Test
    public void folderListAdapterListsFoldersAndReportsATap() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Directory first = new Directory<>();
        first.setName("Documents");
        Directory second = new Directory<>();
        second.setName("Download");
        FolderListAdapter adapter = new FolderListAdapter(activity, new ArrayList<>(Arrays.asList(first, second)));
        Directory[] tapped = new Directory[1];
        // A lambda can only capture effectively final locals, so the tapped Directory is written
        // into a one-element array.
        adapter.setListener(directory -> tapped[0] = directory);
        RecyclerView list = shown(activity, adapter);
        assertEquals("Download", ((TextView) list.getChildAt(1).findViewById(R.id.tv_folder_title)).getText().toString());
        list.getChildAt(1).performClick();
        // assertSame requires the exact Directory instance given to the adapter, not an equal
        // copy.
        assertSame(second, tapped[0]);
    }
}
