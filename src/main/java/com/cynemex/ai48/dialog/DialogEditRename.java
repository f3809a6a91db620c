/*
 * Rename dialog with a fixed heading and a text field prefilled with any name given through
 * setTitle. On confirm it passes non-empty text to the callback. setTitle works before or after
 * the content exists. Before, the value waits in title and is copied into the field when i
 * inflates the layout. After, it is also written straight into the existing field. Both cancel
 * controls only hide the keyboard and dismiss.
 */
package com.cynemex.ai48.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import display.DpUtil;

import com.jiejieliu.qiongppt.R;
import com.mylhyl.circledialog.AbsBaseCircleDialog;
import com.cynemex.ai48.entity.IDialogCallBack;

import utils.KeyboardUtil;
import utils.ToastUtils2;

public class DialogEditRename extends AbsBaseCircleDialog {

    public IDialogCallBack callback;
    public EditText editText;
    public String title;

    public static DialogEditRename newInstance() {
        DialogEditRename dialog = new DialogEditRename();
        dialog.r(Gravity.CENTER);
        dialog.setCancelable(true);
        dialog.n(false);
        dialog.x(DpUtil.dp2px(272.0F));
        return dialog;
    }

    public void setCallBack(IDialogCallBack callback) {
        this.callback = callback;
    }

    /**
     * title is kept even when the field already exists, so content built again later still shows
     * the latest name.
     */
    public void setTitle(String title) {
        this.title = title;
        if (editText != null) {
            editText.setText(title);
        }
    }

    @Override
    public View i(Context context, LayoutInflater inflater, ViewGroup container) {
        final View view = inflater.inflate(R.layout.dialog_edit_rename, container, false);

        TextView textView = view.findViewById(R.id.tvTitle);
        editText = view.findViewById(R.id.password);


        textView.setText("文件重命名");
        editText.setHint("输入文件名");

        // A null or empty title leaves the field blank, showing only the hint.
        if (!TextUtils.isEmpty(title)) {
            editText.setText(this.title);
        }


        //取消
        view.findViewById(R.id.imgClicks2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideKeyboard(editText);
                dismiss();
            }
        });

        //取消
        view.findViewById(R.id.tvnoclicks).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideKeyboard(editText);
                dismiss();
            }
        });


        //确定
        view.findViewById(R.id.tvClickYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked, so text of just spaces, such as " ", reaches the
                // callback.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    ToastUtils2.show(context, "请输入内容");
                    return;
                }

                KeyboardUtil.hideKeyboard(editText);
                // callback must have been set through setCallBack, since it is called here
                // directly.
                callback.ok(editText.getText().toString());
                dismiss();
            }
        });


        return view;

    }

}
