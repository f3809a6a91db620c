/*
 * Reads the running app's icon resource id, its display label and its manifest meta-data, each
 * through the given context.
 */
package util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppInfoUtils {
    public static int getAppIcon(Context context) {
        return context.getApplicationInfo().icon;
    }

    public static String getAppName(Context context) {
        // loadLabel resolves the label resource and falls back to the package name when none is
        // set.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /** The manifest meta-data value of key, or "" when it has none. */
    public static String getMetaDataValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A manifest value may be a number or a boolean, so toString turns it into text. A
            // missing bundle and a missing key both give "".
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            // The checked lookup failure also gives "".
            return "";
        }
    }
}
