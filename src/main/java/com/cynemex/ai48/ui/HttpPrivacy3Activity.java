/*
 * Picks a title and a config key from the Intent's code extra, reads the page address from the
 * cached backend configs and loads it into the WebView.
 */
package com.cynemex.ai48.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.databinding.ViewDataBinding;

import com.cynemex.ai48.net.CacheUtils;
import com.jiejieliu.qiongppt.R;

import utils.ToastUtils2;

/**
 * An agreement page, its address from the backend's configs: code 1 and 1001 the privacy policy,
 * 2 the user agreement, 3 the paid service agreement.
 */
public class HttpPrivacy3Activity extends BaseActivity<ViewDataBinding> {

    public static void startIntent(Context context, int code) {
        Intent intent = new Intent(context, HttpPrivacy3Activity.class);
        intent.putExtra("code", code);
        context.startActivity(intent);
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_web;
    }

    @Override
    public void init() {
        // A missing extra counts as 1, and any code other than 2 or 3 takes the privacy branch, so
        // 1001 and 7 alike open the privacy policy.
        int code = getIntent().getIntExtra("code", 1);
        String title;
        String key;
        if (code == 2) {
            title = "用户协议";
            key = "agreement_url";
        } else if (code == 3) {
            title = "付费服务协议";
            key = "pay_agreement_url";
        } else {
            title = "隐私政策";
            key = "privacy_url";
        }
        getCustomTitle(title);
        String url = CacheUtils.getConfig(key, "");
        // The address exists only once the configs have been loaded; without it the page keeps its
        // title, shows a toast and stays blank instead of closing.
        if (TextUtils.isEmpty(url)) {
            ToastUtils2.show(this, "页面地址获取失败，请检查网络后重试");
            return;
        }
        ((WebView) findViewById(R.id.webView)).loadUrl(url);
    }
}
