package image;

import android.content.Context;

public class ImageLoader {
    /** The app's page in the device's app market, the download address when the backend names none. */
    public static String getDefaultUrl(Context context) {
        return "market://details?id=" + context.getPackageName();
    }
}
