/*
 * Holds the template-picking screen's fourteen views, found once by id at construction. The filter
 * rows llStyle, llClolor and llIndustry come with the text views tvSelectStyle, tvSelectColor and
 * tvSelectIndustry. The grid, loading image, refresh area and pbGenerate are separate views, and
 * which of them shows is set by the binding's holder.
 */
package com.cynemex.ai48.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.jiejieliu.qiongppt.R;

/**
 * Binding of activity_theme_select: the three filters, the template grid and its load states.
 */
public class ActivityThemeSelectBinding extends ViewDataBinding {
    public final android.widget.FrameLayout fml;
    public final android.widget.ImageView imgBack;
    public final android.widget.ImageView imgLoading;
    public final android.widget.LinearLayout llClolor;
    public final android.widget.LinearLayout llIndustry;
    public final android.widget.LinearLayout llRefresh;
    public final android.widget.LinearLayout llStyle;
    /**
     * This field is declared a LinearLayout, so the view with id pbGenerate must be a LinearLayout
     * or the lookup throws.
     */
    public final android.widget.LinearLayout pbGenerate;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final android.widget.TextView tvCustomTitle;
    public final android.widget.TextView tvSelectColor;
    public final android.widget.TextView tvSelectIndustry;
    public final android.widget.TextView tvSelectStyle;
    public final android.widget.TextView tvUseThis;

    /**
     * An id missing from the layout leaves its field null rather than failing here.
     */
    public ActivityThemeSelectBinding(View root) {
        super(null, root, 0);
        fml = root.findViewById(R.id.fml);
        imgBack = root.findViewById(R.id.imgBack);
        imgLoading = root.findViewById(R.id.imgLoading);
        llClolor = root.findViewById(R.id.llClolor);
        llIndustry = root.findViewById(R.id.llIndustry);
        llRefresh = root.findViewById(R.id.llRefresh);
        llStyle = root.findViewById(R.id.llStyle);
        pbGenerate = root.findViewById(R.id.pbGenerate);
        recyclerView = root.findViewById(R.id.recyclerView);
        tvCustomTitle = root.findViewById(R.id.tvCustomTitle);
        tvSelectColor = root.findViewById(R.id.tvSelectColor);
        tvSelectIndustry = root.findViewById(R.id.tvSelectIndustry);
        tvSelectStyle = root.findViewById(R.id.tvSelectStyle);
        tvUseThis = root.findViewById(R.id.tvUseThis);
    }
}
