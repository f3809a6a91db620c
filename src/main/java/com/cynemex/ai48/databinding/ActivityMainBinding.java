/*
 * Finds the main screen's views once, when constructed, and keeps them in final fields for the
 * screen to use. The super call passes no binding component and zero observed fields, so nothing
 * here updates views by itself.
 */
package com.cynemex.ai48.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.jiejieliu.qiongppt.R;

/**
 * Binding of activity_main: the three tab icons (a-c), tab areas (d-f), labels (g-i) and the pager (j).
 */
public class ActivityMainBinding extends ViewDataBinding {
    public final android.widget.ImageView a;
    public final android.widget.ImageView b;
    public final android.widget.ImageView c;
    public final android.widget.LinearLayout d;
    public final android.widget.LinearLayout e;
    public final android.widget.LinearLayout f;
    public final android.widget.TextView g;
    public final android.widget.TextView h;
    public final android.widget.TextView i;
    public final androidx.viewpager2.widget.ViewPager2 j;

    /**
     * Each lookup gives null if the layout lacks that id. It throws ClassCastException if the view
     * found is not of the field's type.
     */
    public ActivityMainBinding(View root) {
        super(null, root, 0);
        a = root.findViewById(R.id.ivTab1);
        b = root.findViewById(R.id.ivTab2);
        c = root.findViewById(R.id.ivTab3);
        d = root.findViewById(R.id.llTab1);
        e = root.findViewById(R.id.llTab2);
        f = root.findViewById(R.id.llTab3);
        g = root.findViewById(R.id.tvTab1);
        h = root.findViewById(R.id.tvTab2);
        i = root.findViewById(R.id.tvTab3);
        j = root.findViewById(R.id.viewPager);
    }
}
