/*
 * Shows dialog_load with an optional message in place of its default text. setCallBack must run
 * before the view is built, because msg is read only then.
 */
package com.cynemex.ai48.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynemex.ai48.entity.IDialogCallBack;
import com.jiejieliu.qiongppt.R;
import com.mylhyl.circledialog.AbsBaseCircleDialog;

import display.DpUtil;

/** A busy spinner with a message; keepOn lets back close it. */
public class LoadDialog extends AbsBaseCircleDialog {
    public IDialogCallBack callback;
    public String msg;

    /**
     * keepOn goes to setCancelable. True lets back close the spinner; false leaves closing to code
     * that calls dismiss.
     */
    public static LoadDialog newInstance(boolean keepOn) {
        LoadDialog dialog = new LoadDialog();
        dialog.setCancelable(keepOn);
        dialog.n(false);
        dialog.x(DpUtil.dp2px(160.0F));
        dialog.r(Gravity.CENTER);
        return dialog;
    }

    public void setCallBack(IDialogCallBack callback, String msg) {
        this.callback = callback;
        this.msg = msg;
    }

    @Override
    public View i(Context context, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.dialog_load, container, false);
        // A null or empty msg keeps whatever text dialog_load defines, rather than showing a blank
        // line.
        if (!TextUtils.isEmpty(msg)) {
            ((TextView) view.findViewById(R.id.tvMessage)).setText(msg);
        }
        return view;
    }
}
