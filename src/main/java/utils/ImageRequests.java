/*
 * Renders text as a QR code bitmap with ZXing and can stamp a logo in its centre. The encoder's
 * bit matrix becomes a row-major ARGB pixel array of black and white, then a bitmap. Any failure
 * returns null instead of throwing.
 */
package utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

public class ImageRequests {
    /** A QR code of text, width by height pixels, with logo in its middle when given; null when it cannot be made. */
    public static Bitmap createCodeImage(String text, int width, int height, Bitmap logo) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // UTF-8 lets non-ASCII text encode, and a one-module quiet zone keeps the code close
            // to the edges.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
            // Row-major layout: point (x, y) sits at y * width + x, so with width 300 point (5, 2)
            // is index 605.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                // ZXing's matrix is never smaller than the requested size, so every x and y read
                // here is in range.
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
            if (logo != null) {
                // A bitmap made from an int array is immutable, so a mutable copy is needed before
                // a Canvas can draw on it.
                Bitmap withLogo = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                // The logo is offset by half the spare space on each axis: a 60-pixel logo on a
                // 300-pixel code starts at 120.
                new Canvas(withLogo).drawBitmap(logo, (width - logo.getWidth()) / 2f, (height - logo.getHeight()) / 2f, null);
                return withLogo;
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            // Empty text, a non-positive size and encoder errors all end here as null, so callers
            // must check the result.
            return null;
        }
    }
}
