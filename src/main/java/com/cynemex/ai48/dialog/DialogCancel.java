/*
 * Dialog with one text field that asks for either a password or the current phone number before
 * passing the text to the callback. newInstance stores the mode in a static field, so the most
 * recently created dialog's mode governs every instance, both when its content is built and when
 * confirm is clicked. Confirm checks the input, hides the keyboard, calls back and dismisses. The
 * cancel button and close icon only hide the keyboard and dismiss. Cancelling the dialog itself
 * reports "-1!@" through the same callback.
 */
package com.cynemex.ai48.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;

import display.DpUtil;

import com.jiejieliu.qiongppt.R;
import com.mylhyl.circledialog.AbsBaseCircleDialog;
import com.cynemex.ai48.entity.IDialogCallBack;
import com.cynemex.ai48.net.CacheUtils;

import utils.KeyboardUtil;
import utils.ToastUtils2;

public class DialogCancel extends AbsBaseCircleDialog {


    public IDialogCallBack callback;

    /**
     * This field is static and shared by all instances. Mode 1 selects phone-number entry; any
     * other value gets the password prompt and the password empty-text message.
     */
    public static int mode;

    /**
     * setCallBack must also be called before the dialog is confirmed or cancelled, because both
     * the confirm handler and onCancel call callback directly.
     */
    public static DialogCancel newInstance(int modes) {
        mode = modes;
        DialogCancel dialog = new DialogCancel();
        dialog.setCancelable(true);
        dialog.n(false);
        dialog.x(DpUtil.dp2px(272.0F));
        dialog.r(Gravity.CENTER);
        return dialog;
    }

    public void setCallBack(IDialogCallBack callback) {
        this.callback = callback;
    }

    @Override
    public View i(Context context, LayoutInflater inflater, ViewGroup container) {
        final View view = inflater.inflate(R.layout.dialog_cancel, container, false);

        final EditText passwordEdit = view.findViewById(R.id.password);

        // In mode 1 the field switches to phone input, gets a phone hint, and is capped at 11
        // characters.
        if (mode == 1) {
            passwordEdit.setHint("请输入手机号后注销");
            passwordEdit.setInputType(InputType.TYPE_CLASS_PHONE);

            passwordEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    int length = s.length();
                    // Trimming after each change removes any excess, whether typed or pasted. For
                    // example, pasting 13 digits leaves the first 11.
                    if (length > 11) {//最大字符长度
                        s.delete(11, length);//超过最大位数，就把多出的部分删掉
                    }
                }
            });
        }


        //确定
        view.findViewById(R.id.tvClickYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String account = passwordEdit.getText().toString();
                // Empty text stops here with a prompt worded for the current mode.
                if (TextUtils.isEmpty(account)) {
                    ToastUtils2.show(context, mode == 0 ? "请输入密码" : "请输入手机号");
                    return;
                }


                // In mode 1 the text must exactly equal the user name from
                // CacheUtils.getUserPassword(). Any difference blocks confirmation.
                if (mode == 1 && !passwordEdit.getText().toString().equals(CacheUtils.getUserPassword().getUserName())) {
                    ToastUtils2.show(context, "手机号码不正确，请输入当前手机号");
                    return;
                }


                KeyboardUtil.hideKeyboard(passwordEdit);
                callback.ok(passwordEdit.getText().toString());
                dismiss();
            }
        });


        //取消
        view.findViewById(R.id.tvnoclicks).setOnClickListener(v -> {
            onNoClicked(passwordEdit,v);
        });

        //关闭
        view.findViewById(R.id.imgClose).setOnClickListener(v -> {
            onCloseClicked(passwordEdit,v);
        });

        return view;

    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling the dialog, which newInstance makes cancelable, sends the fixed text "-1!@"
        // through ok rather than user input.
        callback.ok("-1" + "!@");
    }

    /**
     * The cancel button and close icon share this behaviour, and these handlers call no callback.
     */
    private void onNoClicked(EditText passwordEdit, View v) {
        KeyboardUtil.hideKeyboard(passwordEdit);
        dismiss();
    }

    private void onCloseClicked(EditText passwordEdit,View v) {
        KeyboardUtil.hideKeyboard(passwordEdit);
        dismiss();
    }
}
