package utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils2 {
    /** Shows msg briefly; a null context shows nothing. */
    public static void show(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
