/*
 * Plain stand-in for the billing service, which is not rebuilt here. It answers unpaid: no
 * purchase can be made through it, and only a test's own call to setPaidForTest makes it paid.
 */
package vip;

import android.app.Activity;

public class VipChecker {
    private static boolean paid;

    public static boolean isVip() {
        return paid;
    }

    /** Asks the billing service to sell VIP; answers whether the user has paid. */
    public static boolean pay(Activity activity) {
        return paid;
    }

    public static void setPaidForTest(boolean value) {
        paid = value;
    }
}
