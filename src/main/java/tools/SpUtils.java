/*
 * Reads and writes values in one private preferences file named app_sp, fetched through the
 * application context on each call. get picks the typed getter by the runtime type of the default,
 * and put picks the typed setter by the value's type, with strings as the fallback for both.
 */
package tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.cynemex.ai48.MyApplication;

/** The app's preference store; a value's type follows its default's. */
public class SpUtils {
    private static SharedPreferences sp() {
        return MyApplication.getContext().getSharedPreferences("app_sp", Context.MODE_PRIVATE);
    }

    public static Object get(String key, Object defaultValue) {
        SharedPreferences sp = sp();
        if (defaultValue instanceof Boolean) return sp.getBoolean(key, (Boolean) defaultValue);
        if (defaultValue instanceof Integer) return sp.getInt(key, (Integer) defaultValue);
        if (defaultValue instanceof Long) return sp.getLong(key, (Long) defaultValue);
        // Any default other than Boolean, Integer or Long is cast to String, so it must be a
        // String or null.
        return sp.getString(key, (String) defaultValue);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        // Any other type, such as a Float, is stored as its toString text. A null value passed to
        // putString removes the key.
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else editor.putString(key, value == null ? null : value.toString());
        // apply writes to disk in the background; get sees the new value at once, but disk errors
        // are not reported.
        editor.apply();
    }
}
