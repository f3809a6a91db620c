package com.cynemex.ai48;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.cynemex.ai48.net.CacheUtils;
import com.cynemex.ai48.net.InterfaceManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.BackendServer;
import server.PptServiceServer;
import utils.ClickGuard;

/** Starts the two stand-in servers once, points the app at them, and helps tests wait and tap. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String APP_ID = "test-app";
    protected static BackendServer backend;
    protected static PptServiceServer pptService;

    @BeforeClass
    public static void startServers() throws Exception {
        if (backend != null) return;
        backend = new BackendServer(APP_ID, "test-secret");
        pptService = new PptServiceServer(APP_ID, "test-secret");
        System.setProperty("backend.url", "http://127.0.0.1:" + backend.start(0));
        System.setProperty("ppt.service.url", "http://127.0.0.1:" + pptService.start(0));
    }

    /** The click guard's last click is static and the clock starts anew each test: forget the last test's click. */
    @Before
    public void forgetLastClick() throws Exception {
        Field lastClick = ClickGuard.class.getDeclaredField("lastClick");
        lastClick.setAccessible(true);
        lastClick.setLong(null, -1000L);
    }

    /** Runs the main looper until condition holds, for up to 15 seconds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitForConfigs() {
        waitFor("configs", () -> !CacheUtils.getConfig("aitool_ppt_appid", "").isEmpty());
    }

    protected static void login(String user) {
        waitForConfigs();
        InterfaceManager.LoginNet.login(user, "pass1234");
        waitFor("login", () -> user.equals(CacheUtils.getUserPassword().getUserName()));
    }

    /** Lets the click guard's interval pass, so that the next click counts. */
    protected static void pass() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    protected static Dialog dialog(FragmentActivity activity, String tag) {
        return dialog(activity.getSupportFragmentManager(), tag);
    }

    protected static Dialog dialog(FragmentManager manager, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) manager.findFragmentByTag(tag);
        return fragment == null || !fragment.isAdded() ? null : fragment.getDialog();
    }

    protected static void tap(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
