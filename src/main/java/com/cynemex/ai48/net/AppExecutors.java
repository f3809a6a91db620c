/*
 * Hands work either to a shared thread pool for blocking network calls or to a Handler on the main
 * looper for UI updates.
 */
package com.cynemex.ai48.net;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The network threads and the main thread. */
public class AppExecutors {
    /**
     * A cached pool starts threads as needed and reuses idle ones, so calls do not wait behind
     * each other.
     */
    private static final ExecutorService NETWORK_IO = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runNetworkIO(Runnable runnable) {
        NETWORK_IO.execute(runnable);
    }

    public static void runOnUi(Runnable runnable) {
        MAIN.post(runnable);
    }
}
