/*
 * Resets a user's password from an order number and a new password typed twice. The submit handler
 * checks the input locally and then shows a progress dialog that cannot be cancelled. It then
 * calls HttpManager, whose callbacks dismiss that dialog on the UI thread. On success it shows a
 * toast and closes the screen; on error it shows the returned message and keeps the form open. A
 * banner ad is placed in the bottom container after the submit handler is attached.
 */
package com.cynemex.ai48.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jiejieliu.qiongppt.R;
import com.mylhyl.circledialog.BaseCircleDialog;
import com.cynemex.ai48.databinding.ActivityResetPassWordBinding;
import com.cynemex.ai48.net.HttpManager;
import com.cynemex.ai48.net.common.vo.FindUserPasswordByOrderVO;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dialog.CircleDialogBuilder;

import utils.ToastUtils2;

public class ResetPassWordActivity extends BaseActivity<ActivityResetPassWordBinding> {

   /**
    * Created just before each request and dismissed in both callbacks, so it is null until the
    * first valid submit.
    */
   public BaseCircleDialog circleDialog;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_reset_pass_word;
    }

    @Override
    public void init() {
        getCustomTitle("取回密码");
        viewBinding.imgHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关于找回商户订单号帮助生成
                startActivity(new Intent(ResetPassWordActivity.this,PasswordHelpActivity.class));
            }
        });
        clicks();
    }

    private void clicks() {
        // The submit button is looked up by id rather than through viewBinding.
        TextView tvCommitNet = findViewById(R.id.tvCommitNet);
        tvCommitNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure, each with its own toast:
                // empty order number, a length outside 6 to 16, any non-alphanumeric character,
                // and a mismatch with the confirmation field. For example, "abc12" fails on
                // length, and "abc 123" passes length but fails the character check because of the
                // space.
                if(TextUtils.isEmpty(viewBinding.etPassWordOrder.getText().toString())){
                    ToastUtils2.show(ResetPassWordActivity.this,"请输入商户单号");
                    return;
                }
                // Both bounds are inclusive, so passwords of exactly 6 or 16 characters pass.
                if(viewBinding.etPassWordNew.getText().toString().length()<6
                        || viewBinding.etPassWordNew.getText().toString().length()>16){
                    ToastUtils2.show(ResetPassWordActivity.this,"请输入6-16位的密码");
                    return;
                }
                if(hasSpecialCharacter(viewBinding.etPassWordNew.getText().toString())){
                    ToastUtils2.show(ResetPassWordActivity.this,"密码只能输入字母和数字");
                    return;
                }
                if(!viewBinding.etPassWordNew.getText().toString().equals(
                        viewBinding.etPassWordTure.getText().toString()
                )){
                    ToastUtils2.show(ResetPassWordActivity.this,"两次密码输入不一致");
                    return;
                }
                // The dialog ignores back presses and outside touches, so only one of the two
                // callbacks below removes it.
                circleDialog = new CircleDialogBuilder.Builder()
                        .setWidth(0.5f)
                        .setCanceledOnTouchOutside(false)
                        .setCancelable(false)
                        .setProgressText("正在重置...")
                        .setProgressStyle(1)
                        .show(getSupportFragmentManager());

                // Only the new-password field is sent; the confirmation field serves just the
                // equality check above.
                HttpManager.findUserPasswordByOrder(viewBinding.etPassWordOrder.getText().toString(),
                        viewBinding.etPassWordNew.getText().toString(),
                        new HttpManager.IFindUserPasswordByOrderVO() {
                    @Override
                    public void callbackIFindUserPasswordByOrderVO(FindUserPasswordByOrderVO result) {
                        // The callbacks may arrive off the main thread, so dialog and toast work
                        // is posted to the UI thread; the screen may be stopped by then.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                circleDialog.dismissAllowingStateLoss();
                                ToastUtils2.show(ResetPassWordActivity.this,"重置成功");
                                // The screen closes only on success; after an error the user stays
                                // on the form and can submit again.
                                finish();
                            }
                        });
                    }

                    @Override
                    public void error(String errorMsg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                circleDialog.dismissAllowingStateLoss();
                                ToastUtils2.show(ResetPassWordActivity.this,errorMsg);
                            }
                        });
                    }
                });

            }
        });
        // The banner goes into fml because useAdControl returns true for this screen.
        adControl.showBannerAd(viewBinding.fml,this);
    }



    /**
     * Returns true if any character is not an ASCII letter or digit. An empty string returns false.
     */
    private boolean hasSpecialCharacter(String str) {
        // The negated class matches any single character outside A-Z, a-z and 0-9, so find()
        // returns true at the first such character, such as "_" or "é".
        String regEx = "[^A-Za-z0-9]";
        Pattern compile = Pattern.compile(regEx);
        Matcher matcher = compile.matcher(str);
        return matcher.find();
    }
    @Override
    public boolean useAdControl() {
        return true;
    }

}
