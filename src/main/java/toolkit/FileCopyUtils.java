/*
 * Copies a file byte for byte through an 8 KB buffer and reports any I/O failure as false instead
 * of throwing.
 */
package toolkit;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileCopyUtils {
    /** Copies the file at from to to; false when it fails. */
    public static boolean copyFile(String from, String to) {
        // Both streams close when the block ends, even on failure. Opening the destination creates
        // it or truncates it.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 only at end of file. Only the count actually read is written, so a
            // short last chunk adds no stray bytes.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
