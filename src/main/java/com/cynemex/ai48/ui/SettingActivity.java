/*
 * Settings screen that only wires navigation. One row opens ReportActivity. The other two rows
 * open HttpPrivacy3Activity through its startIntent, each passing a different int. It keeps no
 * state, and all setup happens in initViews, called from init.
 */
package com.cynemex.ai48.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jiejieliu.qiongppt.R;
import com.cynemex.ai48.databinding.ActivitySettingBinding;

public class SettingActivity extends BaseActivity<ActivitySettingBinding> {

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_setting;
    }

    @Override
    public void init() {
        initViews();
    }

    private void initViews() {
        getCustomTitle("设置中心");


        viewBinding.tvFaSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this,ReportActivity.class));
            }
        });
        viewBinding.tvPayServiceProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both policy rows share one target activity and differ only in the int they pass.
                HttpPrivacy3Activity.startIntent(SettingActivity.this,3);
            }
        });
        viewBinding.tvPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpPrivacy3Activity.startIntent(SettingActivity.this,1001);
            }
        });
    }
}
