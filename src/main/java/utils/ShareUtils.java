/*
 * Builds ACTION_SEND intents and opens each through a system chooser. A file goes out as a content
 * URI from the app's FileProvider, with read access granted to the receiving app. The app
 * recommendation is plain text that names the app and either carries the download address from the
 * cached login configs or ends with a fixed sentence.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.cynemex.ai48.net.CacheUtils;

import java.io.File;

import image.ImageLoader;
import util.AppInfoUtils;

/** Shares a file, or the app with its download address, through the system chooser. */
public class ShareUtils {
    public static Uri uriOf(Context context, File file) {
        // The authority must match a provider declared in the manifest, and the file must lie
        // under one of its paths; otherwise getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    public static void shareFile(Context context, File file, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, uriOf(context, file));
        // Without this grant the receiving app could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "分享文件"));
    }

    private static void shareText(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The text travels in EXTRA_TEXT of the intent wrapped by the chooser, which is where a
        // caller inspecting the chooser reads it back.
        activity.startActivity(Intent.createChooser(intent, "分享应用"));
    }

    /** Shares the app with the download address of the backend's configs. */
    public static void shareWithUrl(Activity activity) {
        // The address is the app_download_url config, and ImageLoader's default address is passed
        // as the fallback value.
        shareText(activity, "推荐你使用「" + AppInfoUtils.getAppName(activity) + "」，AI一键生成PPT：" +
                CacheUtils.getLoginData().getConfig("app_download_url", ImageLoader.getDefaultUrl(activity)));
    }

    public static void shareWithoutUrl(Activity activity) {
        // The text has the same shape as in shareWithUrl but ends with a fixed sentence instead of
        // an address.
        shareText(activity, "推荐你使用「" + AppInfoUtils.getAppName(activity) + "」，AI一键生成PPT，应用商店搜索即可下载。");
    }
}
