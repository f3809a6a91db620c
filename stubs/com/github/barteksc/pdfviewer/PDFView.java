/*
 * Stand-in for AndroidPdfViewer's PDFView, which no registry serves here: B(file) names the
 * document and f() loads it, drawing its pages one under another with the framework's
 * PdfRenderer. A file that cannot be rendered leaves the view empty.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;

public class PDFView extends LinearLayout {
    public File file;
    public int pageCount;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public Configurator B(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File document;

        Configurator(File document) {
            this.document = document;
        }

        /** Loads the document. */
        public void f() {
            file = document;
            removeAllViews();
            try (PdfRenderer renderer = new PdfRenderer(
                    ParcelFileDescriptor.open(document, ParcelFileDescriptor.MODE_READ_ONLY))) {
                pageCount = renderer.getPageCount();
                for (int i = 0; i < pageCount; i++) {
                    try (PdfRenderer.Page page = renderer.openPage(i)) {
                        Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                        bitmap.eraseColor(Color.WHITE);
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        ImageView image = new ImageView(getContext());
                        image.setAdjustViewBounds(true);
                        image.setImageBitmap(bitmap);
                        addView(image);
                    }
                }
            } catch (Exception | LinkageError e) {
                e.printStackTrace();
            }
        }
    }
}
