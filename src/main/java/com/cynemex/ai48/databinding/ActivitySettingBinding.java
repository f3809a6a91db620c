/*
 * Holds three text entries of the settings screen, found by id at construction. The binding sets
 * no text or click handling, and a missing id leaves its field null.
 */
package com.cynemex.ai48.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.jiejieliu.qiongppt.R;

/**
 * Binding of activity_setting.
 */
public class ActivitySettingBinding extends ViewDataBinding {
    public final android.widget.TextView tvFaSong;
    public final android.widget.TextView tvPayServiceProtocol;
    public final android.widget.TextView tvPrivacyPolicy;

    public ActivitySettingBinding(View root) {
        super(null, root, 0);
        tvFaSong = root.findViewById(R.id.tvFaSong);
        tvPayServiceProtocol = root.findViewById(R.id.tvPayServiceProtocol);
        tvPrivacyPolicy = root.findViewById(R.id.tvPrivacyPolicy);
    }
}
