/*
 * Holds the report screen's four views, found by id at construction: an ad container, two input
 * fields and a count text. It adds no listeners or text, so anything shown in tvCount is set by
 * whoever holds the binding.
 */
package com.cynemex.ai48.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.jiejieliu.qiongppt.R;

/**
 * Binding of activity_report.
 */
public class ActivityReportBinding extends ViewDataBinding {
    public final android.widget.FrameLayout adContainer;
    public final android.widget.EditText etContact;
    public final android.widget.EditText etContent;
    public final android.widget.TextView tvCount;

    public ActivityReportBinding(View root) {
        super(null, root, 0);
        adContainer = root.findViewById(R.id.adContainer);
        etContact = root.findViewById(R.id.etContact);
        etContent = root.findViewById(R.id.etContent);
        tvCount = root.findViewById(R.id.tvCount);
    }
}
