package com.cynemex.ai48.util;

import java.io.File;
import java.io.FileNotFoundException;

public class FileSizeUtils {
    /** The size of a file, or of all files under a folder, in bytes. */
    public static long getFileSize(File file) throws FileNotFoundException {
        if (!file.exists()) throw new FileNotFoundException(file.getPath());
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) size += getFileSize(child);
        }
        return size;
    }
}
