/*
 * Robolectric tests of the home grid and the records tab in MainActivity. The data is seeded
 * before the activity is built: creations go into the creation_list table with raw SQL, and PPT
 * history is written with FileUtils.saveHistory. The grid test also checks that tapping a cell
 * asks the user to log in until login runs, and afterwards opens CreationActivity with the stored
 * body text.
 */
package com.cynemex.ai48;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cynemex.ai48.database.DatabaseSingle;
import com.cynemex.ai48.entity.PPTBean;
import com.cynemex.ai48.ui.AllRecordFragment;
import com.cynemex.ai48.ui.CreationActivity;
import com.cynemex.ai48.ui.LoginActivity2;
import com.cynemex.ai48.ui.MainActivity;
import com.cynemex.ai48.ui.MainFragment;
import com.cynemex.ai48.util.FileUtils;
import com.jiejieliu.qiongppt.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

/** Jobs 2 and 6: the home grid of stored creations and the records tab. */
public class HomeAndRecordsTest extends AppTestBase {

    private static void store(String... titles) {
        for (String title : titles) {
            // Inserts through the database's open helper with bound arguments. The content is the
            // title followed by 的正文, so the text the detail screen should show is known in
            // advance.
            DatabaseSingle.getInstance().db.getOpenHelper().getWritableDatabase().execSQL(
                    "INSERT INTO creation_list (title, content) VALUES (?, ?)", new Object[]{title, title + "的正文"});
        }
    }

    private static RecyclerView grid(MainActivity activity) {
        MainFragment home = activity.getMainFragment();
        RecyclerView grid = home.viewBinding.e;
        // The wait needs both an adapter count and laid-out children, because the adapter can
        // report items before any row view exists.
        waitFor("grid", () -> grid.getAdapter().getItemCount() > 0 && grid.getChildCount() > 0);
        return grid;
    }

    @Test
    public void homeGridShowsAllButTheLastCreationAndATapAsksToLogInFirst() {
        store("第一篇", "第二篇", "第三篇");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = grid(activity);
        // Three creations are stored but the grid holds two: the last inserted is left out, and
        // 第一篇 comes first.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("第一篇", ((TextView) grid.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());

        grid.getChildAt(0).performClick();
        // Before login, a tap shows PublicDialog in the fragment's child fragment manager. Yes on
        // that dialog starts LoginActivity2.
        tap(dialog(activity.getMainFragment().getChildFragmentManager(), "PublicDialog"), R.id.tvClickYes);
        assertEquals(LoginActivity2.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        login("13900000001");
        // After login, the second cell opens CreationActivity, which shows 第二篇的正文, the body stored
        // for 第二篇.
        grid.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreationActivity.class.getName(), started.getComponent().getClassName());
        CreationActivity creation = Robolectric.buildActivity(CreationActivity.class, started).setup().get();
        assertEquals("第二篇的正文", ((TextView) creation.findViewById(R.id.tvContent)).getText().toString());
    }

    @Test
    public void recordsTabListsTheHistoryAndItsSavedDecks() throws Exception {
        File saved = FileUtils.createFile(RuntimeEnvironment.getApplication(), ".ppt", "PPT__");
        // createFile only builds the File, so createNewFile is needed for the saved deck to exist
        // on disk.
        saved.createNewFile();
        PPTBean generated = new PPTBean();
        generated.title2 = "生成的PPT";
        PPTBean kept = new PPTBean();
        kept.title2 = "保存的PPT";
        kept.downFilePath = saved.getAbsolutePath();
        // Two entries are stored and only kept has a downFilePath. Page 0 is expected to list
        // both, and page 1 only the deck with a file.
        FileUtils.saveHistory(Arrays.asList(generated, kept));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        pass();
        // After pass(), the click on e must leave an AllRecordFragment among the activity's
        // fragments.
        activity.viewBinding.e.performClick();
        AllRecordFragment records = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AllRecordFragment) records = (AllRecordFragment) fragment;
        }
        assertNotNull(records);
        AllRecordFragment page = records;
        // The pages are views of the fragments in records.fragments. list() returns null until a
        // page has a view, so the wait checks for null first.
        waitFor("history", () -> list(page, 0) != null && list(page, 0).getAdapter() != null);
        assertEquals(2, list(page, 0).getAdapter().getItemCount());

        page.viewBinding.d.performClick();
        waitFor("saved decks", () -> list(page, 1) != null && list(page, 1).getChildCount() == 1);
        assertEquals(1, page.viewBinding.g.getCurrentItem());
        // The two colours differ only in alpha: 0xFF is fully opaque, while 0x99 is 153 of 255,
        // about 60 percent.
        assertEquals(0xFF2B2F33, page.viewBinding.f.getCurrentTextColor());
        assertEquals(0x992B2F33, page.viewBinding.e.getCurrentTextColor());
        list(page, 1).getChildAt(0).performClick();
        // The deck is opened with ACTION_VIEW and the application/vnd.ms-powerpoint type. The
        // intent is read from the application's shadow, because it is started through the
        // application context.
        Intent open = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/vnd.ms-powerpoint", open.getType());
    }

    private static RecyclerView list(AllRecordFragment records, int page) {
        Fragment fragment = records.fragments.get(page);
        // Returns null until the page's fragment has a view.
        return fragment.getView() == null ? null : fragment.getView().findViewById(R.id.historyList);
    }
}
