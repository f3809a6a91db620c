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

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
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
    /** What the tap answers itself, by path: a body, or null to hand the request on after all. */
    protected static final Map<String, Callable<String>> tapAnswers = new ConcurrentHashMap<>();
    private static String pptServiceUrl;
    private static HttpServer tap;

    @BeforeClass
    public static void startServers() throws Exception {
        if (backend != null) return;
        backend = new BackendServer(APP_ID, "test-secret");
        pptService = new PptServiceServer(APP_ID, "test-secret");
        System.setProperty("backend.url", "http://127.0.0.1:" + backend.start(0));
        pptServiceUrl = "http://127.0.0.1:" + pptService.start(0);
        System.setProperty("ppt.service.url", pptServiceUrl);
    }

    /**
     * Points the app, for this test, at a tap before the PPT service stand-in: it answers the paths
     * of tapAnswers itself (an answer may wait, or throw to fail the request) and hands the others on.
     */
    protected static void tapPptService() throws IOException {
        if (tap == null) {
            tap = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            tap.setExecutor(Executors.newCachedThreadPool());
            tap.createContext("/", exchange -> {
                byte[] body = exchange.getRequestBody().readAllBytes();
                Callable<String> answer = tapAnswers.get(exchange.getRequestURI().getPath());
                String text;
                try {
                    text = answer == null ? null : answer.call();
                } catch (Exception e) {
                    throw new IOException(e);
                }
                if (text == null) {
                    HttpURLConnection forward = (HttpURLConnection) new URL(pptServiceUrl + exchange.getRequestURI()).openConnection();
                    forward.setRequestMethod(exchange.getRequestMethod());
                    for (String header : new String[]{"appId", "timestamp", "signature", "Content-Type"}) {
                        String value = exchange.getRequestHeaders().getFirst(header);
                        if (value != null) forward.setRequestProperty(header, value);
                    }
                    if (body.length > 0) {
                        forward.setDoOutput(true);
                        forward.getOutputStream().write(body);
                    }
                    text = new String(forward.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                }
                byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            });
            tap.start();
        }
        System.setProperty("ppt.service.url", "http://127.0.0.1:" + tap.getAddress().getPort());
    }

    @After
    public void untap() {
        tapAnswers.clear();
        System.setProperty("ppt.service.url", pptServiceUrl);
    }

    /** The click guard's last click is static and the clock starts anew each test: forget the last test's click. */
    @Before
    public void forgetLastClick() throws Exception {
        Field lastClick = ClickGuard.class.getDeclaredField("lastClick");
        lastClick.setAccessible(true);
        lastClick.setLong(null, -1000L);
    }

    /** Each test has its own files folder: forget the roots FileProvider cached for the last one. */
    @Before
    public void forgetFileRoots() throws Exception {
        Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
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
