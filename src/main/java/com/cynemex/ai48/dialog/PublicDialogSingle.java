/*
 * Builds a one-button notice on dialog_public. The cancel button is hidden and the text depends on
 * code. Confirm dismisses and then reports "1" to the listener if one is set.
 */
package com.cynemex.ai48.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynemex.ai48.entity.IDialogCallBack;
import com.jiejieliu.qiongppt.R;
import com.mylhyl.circledialog.AbsBaseCircleDialog;

import display.DpUtil;

/** A notice with one confirm button, which reports "1"; code 4 asks to finish the creation. */
public class PublicDialogSingle extends AbsBaseCircleDialog {
    public IDialogCallBack listener;
    private int code;

    public static PublicDialogSingle newInstance(int code) {
        PublicDialogSingle dialog = new PublicDialogSingle();
        dialog.code = code;
        // The dialog is cancelable, so back closes it without calling the listener.
        dialog.setCancelable(true);
        dialog.x(DpUtil.dp2px(272.0F));
        dialog.r(Gravity.CENTER);
        return dialog;
    }

    public void setListener(IDialogCallBack listener) {
        this.listener = listener;
    }

    @Override
    public View i(Context context, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.dialog_public, container, false);
        ((TextView) view.findViewById(R.id.tvContent)).setText(code == 4 ? "PPT已保存在生成记录中，确定完成并退出吗？" : "");
        view.findViewById(R.id.tvnoclicks).setVisibility(View.GONE);
        view.findViewById(R.id.tvClickYes).setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.ok("1");
        });
        return view;
    }
}
