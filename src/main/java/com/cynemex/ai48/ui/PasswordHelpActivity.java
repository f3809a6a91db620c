/*
 * Shows a fixed help text in the shared text layout, telling the user how to find the merchant
 * order number in a payment record. startIntent opens the page, and init sets its title and body.
 */
package com.cynemex.ai48.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.jiejieliu.qiongppt.R;

/** Where to find the merchant order number that resets a password: a static page. */
public class PasswordHelpActivity extends BaseActivity<ViewDataBinding> {

    public static void startIntent(Context context) {
        context.startActivity(new Intent(context, PasswordHelpActivity.class));
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_text;
    }

    @Override
    public void init() {
        getCustomTitle("如何找到商户单号");
        ((TextView) findViewById(R.id.tvContent)).setText("1. 打开微信或支付宝，进入“我 - 账单”。\\n2. 找到开通本应用会员的支付记录并点开。\\n3. 账单详情中的“商户单号”即为找回密码所需的单号，复制后填入即可。");
    }
}
