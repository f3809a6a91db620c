/*
 * Builds a cancelable choice dialog from dialog_ppt_save. The close icon dismisses with no
 * callback. Share and save each dismiss and then pass their code to the listener.
 */
package com.cynemex.ai48.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynemex.ai48.entity.IDialogCallBack;
import com.jiejieliu.qiongppt.R;
import com.mylhyl.circledialog.AbsBaseCircleDialog;

import display.DpUtil;

/** Asks what to do with the deck: "1" share, "2" save. */
public class DialogPPTSave extends AbsBaseCircleDialog {
    public IDialogCallBack listener;

    /**
     * The dialog is cancelable, so back also closes it with no callback, just as the close icon
     * does.
     */
    public static DialogPPTSave newInstance() {
        DialogPPTSave dialog = new DialogPPTSave();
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
        View view = inflater.inflate(R.layout.dialog_ppt_save, container, false);
        view.findViewById(R.id.imgClose).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tvShare).setOnClickListener(v -> choose("1"));
        view.findViewById(R.id.tvSave).setOnClickListener(v -> choose("2"));
        return view;
    }

    /**
     * Dismisses first, then calls back. With no listener set, a tap only closes the dialog.
     */
    private void choose(String type) {
        dismiss();
        if (listener != null) listener.ok(type);
    }
}
