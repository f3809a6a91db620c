/*
 * Invite screen that builds a code image from the configured download URL and provides a share
 * button. Glide loads the generated image at 264 by 264 dp into the image view. The button picks
 * between two ShareUtils calls depending on whether the download URL is configured at all. A
 * banner ad fills the bottom container.
 */
package com.cynemex.ai48.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import display.DpUtil;

import com.bumptech.glide.Glide;
import com.jiejieliu.qiongppt.R;
import com.cynemex.ai48.databinding.ActivityShareAppBinding;
import com.cynemex.ai48.net.CacheUtils;

import image.ImageLoader;

import utils.ImageLoadListener;
import utils.ImageRequests;
import utils.ShareUtils;

public class ShareAppActivity extends BaseActivity<ActivityShareAppBinding> {

    private void shareApp() {
        // The default here is empty, unlike in init, so the share choice depends on whether the
        // config key is really set, not on whether an image was shown.
        String codeImageUrl = CacheUtils.getLoginData().getConfig("app_download_url", "");
        if (TextUtils.isEmpty(codeImageUrl)) {
            ShareUtils.shareWithoutUrl(this);
        } else {
            ShareUtils.shareWithUrl(this);
        }
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_share_app;
    }

    @Override
    public void init() {
        getCustomTitle("邀请分享");
        // Falls back to ImageLoader's default URL, so a code image is still generated when no
        // download URL is configured.
        String codeImageUrl = CacheUtils.getLoginData().getConfig("app_download_url", ImageLoader.getDefaultUrl(this));
        // The size is converted from dp to pixels, so the code image keeps the same physical size
        // across screen densities.
        Glide.with(this).load(ImageRequests.createCodeImage(codeImageUrl, DpUtil.dp2px(264f), DpUtil.dp2px(264f),null)).listener(new ImageLoadListener(this, 2))
                .into(viewBinding.ivCodImage);
        viewBinding.tvShareUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp();
            }
        });
        adControl.showBannerAd(viewBinding.fml,this);
    }

    @Override
    public boolean useAdControl() {
        return true;
    }


}
