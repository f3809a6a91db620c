/*
 * Turns a layout id into a new binding for an already inflated root view. It tests the known
 * layouts in turn and builds the matching class. Each call builds a fresh binding, and nothing is
 * cached.
 */
package com.cynemex.ai48.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.jiejieliu.qiongppt.R;

/**
 * Maps a data-binding layout to its binding, as the generated mapper of a data-binding build does;
 * DataBindingUtil calls it. A layout without a binding gives null.
 */
public class DataBinderMapperImpl {
    /**
     * Layout ids are distinct, so the order of the tests does not change the result. For example,
     * activity_pdf reaches the sixth test and returns ActivityPdfBinding(root).
     */
    public static ViewDataBinding getDataBinder(View root, int layoutId) {
        if (layoutId == R.layout.activity_main) return new ActivityMainBinding(root);
        if (layoutId == R.layout.fragment_main) return new FragmentMainBinding(root);
        // fragment_record goes through the Impl subclass with no binding component, because
        // FragmentRecordBinding itself is abstract.
        if (layoutId == R.layout.fragment_record) return new FragmentRecordBindingImpl(null, root);
        if (layoutId == R.layout.activity_main_two) return new ActivityMainTwoBinding(root);
        if (layoutId == R.layout.activity_mine_main) return new ActivityMineMainBinding(root);
        if (layoutId == R.layout.activity_pdf) return new ActivityPdfBinding(root);
        if (layoutId == R.layout.activity_picture_all) return new ActivityPictureAllBinding(root);
        if (layoutId == R.layout.activity_report) return new ActivityReportBinding(root);
        if (layoutId == R.layout.activity_reset_pass_word) return new ActivityResetPassWordBinding(root);
        if (layoutId == R.layout.activity_setting) return new ActivitySettingBinding(root);
        if (layoutId == R.layout.activity_share_app) return new ActivityShareAppBinding(root);
        if (layoutId == R.layout.activity_about_me) return new ActivityAboutMeBinding(root);
        if (layoutId == R.layout.activity_theme_select) return new ActivityThemeSelectBinding(root);
        // Callers must check the result for null before using it.
        return null;
    }
}
