/*
 * Reuses dialog_load with a fixed submitting-outline message, as a spinner the user cannot close.
 */
package com.cynemex.ai48.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jiejieliu.qiongppt.R;
import com.mylhyl.circledialog.AbsBaseCircleDialog;

import display.DpUtil;

/** Shown while the outline is handed to the AI service to build the deck. */
public class PPTLoadingCreateDialog extends AbsBaseCircleDialog {

    public static PPTLoadingCreateDialog newInstance() {
        PPTLoadingCreateDialog dialog = new PPTLoadingCreateDialog();
        // Not cancelable, so back does nothing. Whoever shows it must call dismiss when the deck
        // request ends, or it stays up.
        dialog.setCancelable(false);
        dialog.n(false);
        dialog.x(DpUtil.dp2px(220.0F));
        dialog.r(Gravity.CENTER);
        return dialog;
    }

    @Override
    public View i(Context context, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.dialog_load, container, false);
        ((TextView) view.findViewById(R.id.tvMessage)).setText("正在提交大纲，准备生成PPT…");
        return view;
    }
}
