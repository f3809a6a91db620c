package utils;

import android.os.SystemClock;

/** Drops a click that comes too soon after the last one let through. */
public class ClickGuard {
    private static final long DEFAULT_INTERVAL = 500;
    private static long lastClick = -DEFAULT_INTERVAL;

    public static boolean canClick() {
        return canClick(DEFAULT_INTERVAL);
    }

    /** True when at least interval milliseconds passed since the last click let through. */
    public static synchronized boolean canClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        if (now >= lastClick && now - lastClick < interval) {
            return false;
        }
        lastClick = now;
        return true;
    }
}
