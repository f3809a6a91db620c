/*
 * Holds the password-reset screen's three input fields, a frame and a help icon, each found once
 * by id at construction. The fields keep their ids' names as they stand. An id missing from the
 * layout leaves its field null, and the binding itself neither reads nor checks any input.
 */
package com.cynemex.ai48.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.jiejieliu.qiongppt.R;

/**
 * Binding of activity_reset_pass_word.
 */
public class ActivityResetPassWordBinding extends ViewDataBinding {
    public final android.widget.EditText etPassWordNew;
    public final android.widget.EditText etPassWordOrder;
    public final android.widget.EditText etPassWordTure;
    public final android.widget.FrameLayout fml;
    public final android.widget.ImageView imgHelp;

    public ActivityResetPassWordBinding(View root) {
        super(null, root, 0);
        etPassWordNew = root.findViewById(R.id.etPassWordNew);
        etPassWordOrder = root.findViewById(R.id.etPassWordOrder);
        etPassWordTure = root.findViewById(R.id.etPassWordTure);
        fml = root.findViewById(R.id.fml);
        imgHelp = root.findViewById(R.id.imgHelp);
    }
}
