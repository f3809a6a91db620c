/*
 * Yes/no confirmation dialog with no input. The confirm button reports "1" to the callback and
 * closes; the cancel button and close icon only dismiss. newInstance returns a cancelable
 * instance. setCallBack must be called before confirm is clicked, because onYesClicked calls the
 * callback directly.
 */
package com.cynemex.ai48.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import display.DpUtil;

import com.jiejieliu.qiongppt.R;
import com.mylhyl.circledialog.AbsBaseCircleDialog;
import com.cynemex.ai48.entity.IDialogCallBack;

public class DialogCancelOks extends AbsBaseCircleDialog {

    public IDialogCallBack callback;

    public static DialogCancelOks newInstance() {
        DialogCancelOks dialog = new DialogCancelOks();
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
        final View view = inflater.inflate(R.layout.dialog_cancel_ok, container, false);

        //取消
        view.findViewById(R.id.tvnoclicks).setOnClickListener(v -> {
            onNoClicked(v);
        });

        //关闭
        view.findViewById(R.id.imgClose).setOnClickListener(v -> {
            onCloseClicked(v);
        });


        //确定
        view.findViewById(R.id.tvClickYes).setOnClickListener(v -> {
            onYesClicked(v);
        });


        return view;

    }

    private void onYesClicked(View v) {
        // "1" is the only value this dialog ever sends. The receiver learns nothing else, so any
        // choice beyond yes needs another dialog.
        callback.ok("1");
        dismiss();
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    /**
     * Cancel and close behave the same and send nothing to the callback.
     */
    private void onNoClicked(View v) {
        dismiss();
    }
}
