/*
 * Edit dialog for outline entries. It picks its heading and hint from the static
 * OutlineEditor.actionCode and editPosition values at the moment the content is built. On confirm
 * it passes non-empty text to the callback. Unlike the rename dialog, setTitle keeps no copy of
 * the text. It only fills a field that already exists, so text set before the view is created is
 * lost. Both cancel controls only hide the keyboard and dismiss.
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
import com.cynemex.ai48.ui.OutlineEditor;

import utils.KeyboardUtil;
import utils.ToastUtils2;

public class DialogEditTitle extends AbsBaseCircleDialog {

    public IDialogCallBack callback;
    public EditText editText;

    public static DialogEditTitle newInstance() {
        DialogEditTitle dialog = new DialogEditTitle();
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
     * Before i has run, editText is still null and the text is dropped.
     */
    public void setTitle(String title) {
        if (editText != null) {
            editText.setText(title);
        }
    }

    @Override
    public View i(Context context, LayoutInflater inflater, ViewGroup container) {
        final View view = inflater.inflate(R.layout.dialog_edit_title, container, false);

        TextView textView = view.findViewById(R.id.tvTitle);
        editText = view.findViewById(R.id.password);

        // actionCode 5 edits a sub item. Code 1 edits the title at positions 0 and 1 and a chapter
        // at any other position. Codes 6, 7 and 12 add a sub item, and 21 and 22 add a chapter.
        // Any other code keeps the layout's own heading and hint. For example, actionCode 1 with
        // editPosition 3 shows the chapter heading.
        if (OutlineEditor.actionCode == 5) {
            textView.setText("编辑子项");
            editText.setHint("请输入子项标题内容");
        } else if (OutlineEditor.actionCode == 1) {
            if (OutlineEditor.editPosition == 0
                    || OutlineEditor.editPosition == 1) {
                textView.setText("编辑标题");
                editText.setHint("请输入标题内容");
            } else {
                textView.setText("编辑章节");
                editText.setHint("请输入章节标题内容");
            }
        } else if (OutlineEditor.actionCode == 6
                || OutlineEditor.actionCode == 7
                || OutlineEditor.actionCode == 12) {
            textView.setText("新增子项");
            editText.setHint("请输入子项标题内容");
        } else if (OutlineEditor.actionCode == 21
                || OutlineEditor.actionCode == 22) {
            textView.setText("新增章节");
            editText.setHint("请输入章节内容");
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
                // Only empty text is rejected; whitespace-only input passes through.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    ToastUtils2.show(context, "请输入内容");
                    return;
                }

                KeyboardUtil.hideKeyboard(editText);
                // callback must be set beforehand, since it is called directly.
                callback.ok(editText.getText().toString());
                dismiss();
            }
        });


        return view;

    }

}
