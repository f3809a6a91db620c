package com.cynemex.ai48.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.jiejieliu.qiongppt.R;

/**
 * Binding of activity_about_me: the ad container (a), icon (b), name (c), QQ (d) and version (e).
 */
public class ActivityAboutMeBinding extends ViewDataBinding {
    public final android.widget.FrameLayout a;
    public final android.widget.ImageView b;
    public final android.widget.TextView c;
    public final android.widget.TextView d;
    public final android.widget.TextView e;

    public ActivityAboutMeBinding(View root) {
        super(null, root, 0);
        a = root.findViewById(R.id.adContainer);
        b = root.findViewById(R.id.appIcon);
        c = root.findViewById(R.id.appName);
        d = root.findViewById(R.id.kefuQq);
        e = root.findViewById(R.id.appVersion);
    }
}
