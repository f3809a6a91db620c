/*
 * Runs a one-off runtime permission request. If every permission is already granted, the callback
 * fires synchronously. Otherwise the reason is toasted, and a fresh launcher is registered on the
 * activity's result registry, launched, and unregistered when its result arrives.
 */
package com.cynemex.ai48.util;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.Map;

import utils.ToastUtils2;

/** Asks for runtime permissions, telling the user what they are for. */
public class PermissionHelper {
    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public interface Callback {
        void onConsent();

        void onReject();
    }

    /** Calls back at once when all are granted, else asks for them; reason is shown first. */
    public static void requestPermission(FragmentActivity activity, String reason, String[] permissions, Callback callback) {
        boolean granted = true;
        for (String permission : permissions) {
            // &= folds the checks together; an empty array stays true and consents at once.
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onConsent();
            return;
        }
        ToastUtils2.show(activity, "需要" + reason);
        // nanoTime gives each request its own key, so overlapping requests don't share a
        // registration.
        String key = "permission" + System.nanoTime();
        // A one-slot array lets the result callback reach the launcher, which is assigned only
        // after the callback is created.
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register(key,
                new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
                    launcher[0].unregister();
                    // Consents only when the result is non-empty and holds no denial; an empty
                    // result, such as a cancelled request, rejects.
                    if (!result.isEmpty() && !result.containsValue(false)) callback.onConsent();
                    else callback.onReject();
                });
        launcher[0].launch(permissions);
    }
}
