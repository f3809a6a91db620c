/*
 * Holds the share screen's frame, image and share-link text, found once by id at construction.
 * Filling the image and text is left to the binding's holder.
 */
package com.cynemex.ai48.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.jiejieliu.qiongppt.R;

/**
 * Binding of activity_share_app.
 */
public class ActivityShareAppBinding extends ViewDataBinding {
    public final android.widget.FrameLayout fml;
    public final android.widget.ImageView ivCodImage;
    public final android.widget.TextView tvShareUrl;

    public ActivityShareAppBinding(View root) {
        super(null, root, 0);
        fml = root.findViewById(R.id.fml);
        ivCodImage = root.findViewById(R.id.ivCodImage);
        tvShareUrl = root.findViewById(R.id.tvShareUrl);
    }
}
