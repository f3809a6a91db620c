/*
 * The login button checks both fields, shows a loading dialog and hands the credentials to
 * InterfaceManager.LoginNet.login. The result comes back as an AutoLoginEvent, which onLogin
 * receives on the main thread because useEventBus registers the activity. Success closes the page;
 * failure keeps it open and shows the message.
 */
package com.cynemex.ai48.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

import com.cynemex.ai48.net.InterfaceManager;
import com.cynemex.ai48.net.event.AutoLoginEvent;
import com.jiejieliu.qiongppt.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import utils.ToastUtils2;

/** Login with account and password; the backend registers an unknown account. */
public class LoginActivity2 extends BaseActivity<ViewDataBinding> {

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_login;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void init() {
        getCustomTitle("登录 / 注册");
        EditText account = findViewById(R.id.etAccount);
        EditText password = findViewById(R.id.etPassword);
        findViewById(R.id.tvLogin).setOnClickListener(v -> {
            // The account is trimmed before the check and before sending, but the password is sent
            // as typed, so spaces in it count.
            if (TextUtils.isEmpty(account.getText().toString().trim())) {
                ToastUtils2.show(this, "请输入账号");
                return;
            }
            if (TextUtils.isEmpty(password.getText().toString())) {
                ToastUtils2.show(this, "请输入密码");
                return;
            }
            // The dialog stays up until onLogin hides it, whatever the outcome.
            showLoadDialog(false);
            InterfaceManager.LoginNet.login(account.getText().toString().trim(), password.getText().toString());
        });
        findViewById(R.id.tvForget).setOnClickListener(v ->
                startActivity(new Intent(this, ResetPassWordActivity.class)));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(AutoLoginEvent event) {
        hideLoadDialog();
        // Any AutoLoginEvent posted while this page is registered ends up here, including one from
        // a token login.
        if (event.isSuccess()) {
            ToastUtils2.show(this, "登录成功");
            finish();
        } else {
            ToastUtils2.show(this, event.msg);
        }
    }
}
