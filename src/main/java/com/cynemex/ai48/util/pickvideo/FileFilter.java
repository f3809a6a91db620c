/*
 * Walks external storage recursively in a task on AppExecutors.runNetworkIO, collecting files
 * whose extension matches one of the given extensions. It hands the callback one Directory per
 * folder that holds a match. Folders are keyed by absolute path in a LinkedHashMap, so same-named
 * folders stay apart and results keep the order of first match. The callback runs inside that
 * task, not on the caller's thread.
 */
package com.cynemex.ai48.util.pickvideo;

import android.app.Activity;
import android.os.Environment;

import com.cynemex.ai48.net.AppExecutors;
import com.cynemex.ai48.util.pickvideo.beans.Directory;
import com.cynemex.ai48.util.pickvideo.beans.NormalFile;
import com.cynemex.ai48.util.pickvideo.callback.FilterResultCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Finds the documents on storage with the given extensions, off the main thread, grouped by folder. */
public class FileFilter {
    public static void getFiles(Activity activity, FilterResultCallback<NormalFile> callback, String[] extensions) {
        AppExecutors.runNetworkIO(() -> {
            Map<String, Directory<NormalFile>> folders = new LinkedHashMap<>();
            scan(Environment.getExternalStorageDirectory(), extensions, folders, 0);
            callback.onResult(new ArrayList<>(folders.values()));
        });
    }

    private static void scan(File dir, String[] extensions, Map<String, Directory<NormalFile>> folders, int depth) {
        File[] children = dir.listFiles();
        // Unreadable folders give null. Depth counts from 0 at the storage root, so folders nested
        // up to 8 levels below it are listed.
        if (children == null || depth > 8) return;
        for (File child : children) {
            if (child.isDirectory()) {
                // Folders whose names start with a dot are not descended into.
                if (!child.getName().startsWith(".")) scan(child, extensions, folders, depth + 1);
                continue;
            }
            String name = child.getName();
            int dot = name.lastIndexOf('.');
            // dot <= 0 skips names without a dot and names like ".txt". For example, "a.b.PDF"
            // yields extension "PDF", matched case-insensitively, and name "a.b".
            if (dot <= 0 || !matches(name.substring(dot + 1), extensions)) continue;
            NormalFile file = new NormalFile();
            file.setName(name.substring(0, dot));
            file.setPath(child.getAbsolutePath());
            // Created lazily, so a folder without a match never appears.
            Directory<NormalFile> folder = folders.get(dir.getAbsolutePath());
            if (folder == null) {
                folder = new Directory<>();
                folder.setName(dir.getName());
                folders.put(dir.getAbsolutePath(), folder);
            }
            folder.addFile(file);
        }
    }

    private static boolean matches(String extension, String[] extensions) {
        for (String wanted : extensions) {
            if (wanted.equalsIgnoreCase(extension)) return true;
        }
        return false;
    }
}
