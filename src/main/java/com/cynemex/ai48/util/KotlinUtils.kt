/*
 * Two static file helpers. One renames a file by copying it beside itself under a new base name,
 * then has the media scanner index the result. The other writes text to a timestamped .txt file
 * under external storage. Rename reports failures to the user through toasts, while save only
 * prints them.
 */
package com.cynemex.ai48.util

import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import com.cynemex.ai48.MyApplication
import toolkit.FileCopyUtils
import utils.ToastUtils2
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class KotlinUtils {

    companion object {

        @JvmStatic
        fun reName(path: String, context: Context, name: String): File? {
            val oldFile = File(path)
            if (!oldFile.exists()) {
                ToastUtils2.show(context, "旧文件不存在")
                return null
            }
            val pf = oldFile.parentFile
            val newFileName: String = name + "." + FileUtils.getExtension(path)
            val prefixPath =
                if (pf != null) pf.absolutePath + File.separator else ""
            val newFile = File(prefixPath + newFileName)
            return if (newFile.exists()) {
                ToastUtils2.show(context, "目标文件名称已存在,请重新命名!")
                null
            } else {
                // Renaming is copy then delete, so the old file is removed only after the copy
                // call returns.
                FileCopyUtils.copyFile(oldFile.absolutePath, newFile.absolutePath)
                if (oldFile.exists()) {
                    oldFile.delete()
                }
                // The new path is announced twice, by broadcast and by MediaScannerConnection,
                // whose completion callback does nothing.
                context.sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + newFile.absolutePath)
                    )
                )
                MediaScannerConnection.scanFile(
                    MyApplication.getInstance(),
                    arrayOf<String>(newFile.absolutePath),
                    arrayOf<String>(
                        "*/*"
                    )
                ) { _, _ -> }
                FileUtils.refreshMedia(context, newFile)
                newFile
            }
        }

        /**
         * Returns the absolute path even if writing failed, because the IOException is only
         * printed. The millisecond timestamp appended to the title keeps repeated titles from
         * sharing a file name.
         */
        fun save(title: String, result: String): String {
            val path = Environment.getExternalStorageDirectory().absolutePath + "/AI_TOOL/text"
            val file = File(path, title + System.currentTimeMillis() + ".txt")
            try {
                val parentFile: File? = file.parentFile
                if (parentFile != null) {
                    if (!parentFile.exists()) {
                        if (!parentFile.mkdirs()) {
                            if (parentFile.exists()) {
                                parentFile.delete()
                            }
                        }
                    }
                }
                // String.toByteArray encodes as UTF-8; use closes the stream even when write throws.
                FileOutputStream(file).use { it.write(result.toByteArray()) }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return file.absolutePath
        }
    }
}
