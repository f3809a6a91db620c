/*
 * Shows an about screen. It sets the page title, loads the app icon resource with cropping, high
 * priority, full disk caching and 15 px rounded corners, fills text from a manifest meta-data
 * value and the app name, then shows an ad. It relies on BaseActivity having set viewBinding
 * before init runs.
 */
package com.cynemex.ai48.ui;

import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.jiejieliu.qiongppt.R;
import com.cynemex.ai48.databinding.ActivityAboutMeBinding;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import util.AppInfoUtils;

//关于我们
public class AboutMeActivity extends BaseActivity<ActivityAboutMeBinding> {
    @Override
    public void init() {
        getCustomTitle("关于我们");
        int appIcon = AppInfoUtils.getAppIcon(this);
        RequestOptions requestOptions = new RequestOptions()
                            .centerCrop()
                            .priority(Priority.HIGH)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform(new RoundedCorners(15));
        Glide.with(this)
                .load(appIcon)
                .apply(requestOptions)
                .into(viewBinding.b);

        // The KEFU_QQ text comes from the manifest's meta-data, while the version text is a fixed
        // literal and is not read from the package info.
        viewBinding.d.setText(AppInfoUtils.getMetaDataValue(this, "KEFU_QQ"));
        viewBinding.c.setText(AppInfoUtils.getAppName(this));
        viewBinding.e.setText("V1.0.0");
        // adControl is non-null here only because useAdControl returns true and BaseActivity
        // creates it before calling init().
        adControl.showAd(viewBinding.a,this);
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_about_me;
    }

    @Override
    public boolean useAdControl() {
        return true;
    }
}
