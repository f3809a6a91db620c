/*
 * A report form that sends a contact detail and a complaint text to the server. The submit handler
 * checks that both fields are filled and that a user name is cached; without one it starts one-key
 * login when that is supported, or the login screen otherwise. The request is sent through
 * HttpManager with a FeedbackDto, and the callback treats an empty message as success and closes
 * the screen. A text watcher caps the content at MAX_NUM characters and keeps the counter label
 * current.
 */
package com.cynemex.ai48.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;
import android.widget.Toast;

import com.jiejieliu.qiongppt.R;
import com.cynemex.ai48.databinding.ActivityReportBinding;
import com.cynemex.ai48.net.CacheUtils;
import com.cynemex.ai48.net.HttpManager;
import com.cynemex.ai48.net.common.dto.FeedbackDto;
import com.cynemex.ai48.util.FileUtils;

import login.OneKeyLoginHelper;

public class ReportActivity extends BaseActivity<ActivityReportBinding> {


    /**
     * Static and created on first need, so one helper is shared by every instance of this screen.
     */
    public static OneKeyLoginHelper oneKeyLoginUtils;


    /**
     * Character limit for the report text, used for both truncation and the counter label.
     */
    private static final int MAX_NUM=200;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_report;
    }

    @Override
    public void init() {
        getCustomTitle("举报投诉");
        viewBinding.etContent.addTextChangedListener(watcher);
        clicks();

        // Shows a banner in the ad container; useAdControl returns true for this screen.
        adControl.showBannerAd(viewBinding.adContainer,this);
    }


    private void clicks(){
        TextView tvCommit = findViewById(
                R.id.tvCommitNet);

        tvCommit.setText("提交");
        tvCommit.setOnClickListener(view -> {
            // The contact field is checked without trimming, so spaces alone pass; the content
            // check below trims.
            if(TextUtils.isEmpty(viewBinding.etContact.getText().toString())){
                Toast.makeText(ReportActivity.this,"请输入您的联系方式",Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(viewBinding.etContent.getText().toString().trim())){
                Toast.makeText(ReportActivity.this,"请输入举报内容", Toast.LENGTH_SHORT).show();
                return;
            }

            // Login is judged by the cached user name; an empty name starts login and stops the
            // submit.
            if (TextUtils.isEmpty(CacheUtils.getUserPassword().getUserName())){
                Toast.makeText(ReportActivity.this,"请登录", Toast.LENGTH_SHORT).show();

                if(FileUtils.isOneKeyLoginSupported()) {

                    if (oneKeyLoginUtils == null) {
                        oneKeyLoginUtils = new OneKeyLoginHelper();
                    }

                    oneKeyLoginUtils.login(ReportActivity.this);
                }else{
                    startActivity(new Intent(ReportActivity.this, LoginActivity2.class));
                }

                return;
            }

            HttpManager.sendCallback(new HttpManager.ISendCode() {
                @Override
                public void callback(String msg) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            try {

                                // An empty message counts as success and closes the screen; any
                                // other message is shown as the error toast.
                                if (TextUtils.isEmpty(msg)) {
                                    Toast.makeText(ReportActivity.this,"举报成功",Toast.LENGTH_SHORT).show();
                                    finish();
                                } else {

                                    Toast.makeText(ReportActivity.this,msg,Toast.LENGTH_SHORT).show();
                                }

                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    });
                }
            },new FeedbackDto("ai5举报投诉",viewBinding.etContact.getText().toString(),viewBinding.etContent.getText().toString().trim()));

        });
    }

    @Override
    public boolean useAdControl() {
        return true;
    }

    /**
     * Truncates the text in afterTextChanged. The delete fires the watcher again, and that second
     * call finds length 200 and only updates the label. For example, pasting 250 characters keeps
     * the first 200 and shows "200/200".
     */
    public TextWatcher watcher=new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        public void afterTextChanged(Editable s) {
            int number=s.length();
            if(number>MAX_NUM){
                s.delete(MAX_NUM, s.length());
            }
            String strNum=s.length()+"/"+MAX_NUM;
            viewBinding.tvCount.setText(strNum);
        }
    };
}
