/*
 * Notice dialog with a close icon and one confirm button. Confirming calls the callback with an
 * empty string and then dismisses; the close icon only dismisses. The class has no setter or
 * factory, so callback is assigned through the public field and must be non-null before confirm is
 * clicked.
 */
package com.cynemex.ai48.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jiejieliu.qiongppt.R;
import com.mylhyl.circledialog.AbsBaseCircleDialog;
import com.cynemex.ai48.entity.IDialogCallBack;

public class DialogHintVip extends AbsBaseCircleDialog {

    public IDialogCallBack callback;

    @Override
    public View i(Context context, LayoutInflater inflater, ViewGroup container) {
        final View view = inflater.inflate(R.layout.dialog_hint_vip, container, false);

        view.findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        TextView tvClickYes = view.findViewById(R.id.tvClickYes);

        tvClickYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty string carries no data; the call itself is the confirmation signal.
                callback.ok("");
                dismiss();
            }
        });


        return view;
    }
}
