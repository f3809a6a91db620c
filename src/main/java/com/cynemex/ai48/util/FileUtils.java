/*
 * Static helpers whose only shared state is the history key. History is a JSON array of PPTBean
 * kept in SpUtils under HISTORY: getHistory parses it and saveHistory overwrites it whole, so a
 * caller reads, changes and saves the full list. Extension lookups all go through getExtension,
 * whose lowercased result picks an icon or a MIME type. openFile then uses such a type with a Uri
 * from ShareUtils.
 */
package com.cynemex.ai48.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cynemex.ai48.MyApplication;
import com.cynemex.ai48.entity.PPTBean;
import com.jiejieliu.qiongppt.R;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import tools.SpUtils;
import utils.ShareUtils;
import utils.ToastUtils2;

/** Files, the deck history, and what the device offers (network, one-key login, WeChat). */
public class FileUtils {
    /**
     * The SpUtils key for the history JSON; changing it orphans history saved under the old key.
     */
    private static final String HISTORY = "ppt_history";

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** One-key login needs a ready SIM whose phone number the device tells. */
    public static boolean isOneKeyLoginSupported() {
        try {
            TelephonyManager manager = (TelephonyManager) MyApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            return manager != null && manager.getSimState() == TelephonyManager.SIM_STATE_READY
                    && !TextUtils.isEmpty(manager.getLine1Number());
        } catch (SecurityException e) {
            return false;
        }
    }

    public static LinkedList<PPTBean> getHistory() {
        String json = (String) SpUtils.get(HISTORY, "");
        // Returns null, not an empty list, when nothing has been saved yet, so callers must check
        // for null.
        if (TextUtils.isEmpty(json)) return null;
        List<PPTBean> list = JSON.parseArray(json, PPTBean.class);
        // Copied into a LinkedList so callers get its head and tail operations.
        return list == null ? null : new LinkedList<>(list);
    }

    public static void saveHistory(List<PPTBean> history) {
        SpUtils.put(HISTORY, JSON.toJSONString(history));
    }

    /** A new file in the app's PPT folder, named prefix + time + suffix. */
    public static File createFile(Context context, String suffix, String prefix) {
        // mkdirs also returns false when PPT already exists, and its result is not checked. For
        // example, prefix "ppt_" and suffix ".pptx" give ppt_ followed by the epoch millis and
        // .pptx.
        File dir = new File(context.getExternalFilesDir(null), "PPT");
        dir.mkdirs();
        return new File(dir, prefix + System.currentTimeMillis() + suffix);
    }

    public static boolean isWeChatInstalled(Context context) {
        try {
            // Looks up the WeChat package; NameNotFoundException means it is not installed.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The text after the last dot, or the whole name when it has none. */
    public static String getExtension(String path) {
        // lastIndexOf gives -1 when there is no dot, so +1 starts at 0: "a.b.pptx" gives "pptx",
        // while "README" gives "README".
        return path.substring(path.lastIndexOf('.') + 1);
    }

    /** The icon of a document's type, or 0 for a type without one. */
    public static int getFileIcon(String name) {
        // Lowercased with Locale.ROOT, so "Doc.DOCX" matches docx whatever the device locale is.
        switch (getExtension(name).toLowerCase(Locale.ROOT)) {
            case "doc":
            case "docx":
                return R.mipmap.icon_doc;
            case "pdf":
                return R.mipmap.icon_pdf;
            case "txt":
                return R.mipmap.icon_txt;
            case "md":
                return R.mipmap.icon_md;
            case "ppt":
            case "pptx":
                return R.mipmap.icon_ppt;
            default:
                return 0;
        }
    }

    /**
     * Same result as getFileIcon; a full path works too, since only the extension counts.
     */
    public static int getFileIconResId(String path) {
        return getFileIcon(path);
    }

    /** The MIME type of a document by its extension. */
    public static String getFileType(String path) {
        switch (getExtension(path).toLowerCase(Locale.ROOT)) {
            case "doc":
                return "application/msword";
            case "docx":
                return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
            case "pdf":
                return "application/pdf";
            case "txt":
                return "text/plain";
            case "md":
                return "text/markdown";
            case "ppt":
                return "application/vnd.ms-powerpoint";
            default:
                return "*/*";
        }
    }

    public static String formatFileSize(long size) {
        // Uses 1024-based steps: 1023 gives "1023B", 1536 gives "1.5KB" and 5242880 gives "5.0MB".
        // Locale.ROOT keeps a dot as the decimal separator.
        if (size < 1024) return size + "B";
        if (size < 1024 * 1024) return String.format(Locale.ROOT, "%.1fKB", size / 1024f);
        return String.format(Locale.ROOT, "%.1fMB", size / 1024f / 1024f);
    }

    /** Opens the file in an app that views its type. */
    public static void openFile(Context context, File file, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(ShareUtils.uriOf(context, file), type);
        // The read grant lets the viewing app open the Uri, and NEW_TASK lets a non-activity
        // Context start it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils2.show(context, "没有可以打开此文件的应用");
        }
    }

    public static void refreshMedia(Context context, File file) {
        // Asks the media scanner to index the file so other apps can see it; no MIME type or
        // callback is passed.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }
}
