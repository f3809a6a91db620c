/*
 * Gives the PDF screen its one view, the PDFView found by id at construction. It is null if the
 * layout lacks that id.
 */
package com.cynemex.ai48.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.jiejieliu.qiongppt.R;

/**
 * Binding of activity_pdf.
 */
public class ActivityPdfBinding extends ViewDataBinding {
    public final com.github.barteksc.pdfviewer.PDFView pdfView;

    public ActivityPdfBinding(View root) {
        super(null, root, 0);
        pdfView = root.findViewById(R.id.pdfView);
    }
}
