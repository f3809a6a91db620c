/*
 * Launch tests that resolve the launcher activity from the package manager, as a home screen
 * would, and build it with Robolectric. They check that the first-run tip appears only on the
 * first launch, that tab clicks switch pages, that back asks for confirmation before leaving, and
 * that a toast appears when no network is active.
 */
package com.cynemex.ai48;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.cynemex.ai48.ui.MainActivity;
import com.cynemex.ai48.ui.MainFragment;
import com.jiejieliu.qiongppt.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Job 1: the launch, the first-run tip, the tabs and leaving. */
public class LaunchTest extends AppTestBase {

    @SuppressWarnings("unchecked")
    private static ActivityController<MainActivity> launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher class comes from the package's launch intent. The cast is unchecked, so a
        // launcher other than MainActivity would fail with ClassCastException when get() is
        // assigned in a test.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity((Class<MainActivity>) launcher, intent).setup();
    }

    @Test
    public void startsFromTheLauncherOnTheHomeTabWithTheRiskTipOnce() throws Exception {
        MainActivity activity = launch().get();
        waitFor("home", () -> activity.viewBinding.j.getCurrentItem() == 0 && activity.getMainFragment().isResumed());
        assertTrue(activity.getMainFragment() instanceof MainFragment);
        assertEquals("首页", ((TextView) activity.findViewById(R.id.tvTab1)).getText().toString());
        assertNotNull(dialog(activity, "DialogTipAiFirst"));

        MainActivity second = launch().get();
        // A second launch within the same test shows no tip, so the record that the tip was shown
        // outlives the first activity.
        assertNull(dialog(second, "DialogTipAiFirst"));
    }

    @Test
    public void tabsSwitchPagesAndBackAsksToLeave() throws Exception {
        MainActivity activity = launch().get();
        pass();
        activity.viewBinding.f.performClick();
        assertEquals(2, activity.viewBinding.j.getCurrentItem());
        pass();
        activity.viewBinding.e.performClick();
        assertEquals(1, activity.viewBinding.j.getCurrentItem());
        // 0xFF1391FF is an opaque colour.
        assertEquals(0xFF1391FF, activity.viewBinding.h.getCurrentTextColor());

        // Back alone does not finish the activity. Only the yes button in MainDIAlog does.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        tap(dialog(activity, "MainDIAlog"), R.id.tvClickYes);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void warnsWithoutNetwork() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection at all. The toast is read straight after
        // launch without waiting, so it must be shown during setup.
        shadowOf(manager).setActiveNetworkInfo(null);
        launch();
        assertEquals("无网络连接，请检查网络设置", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
