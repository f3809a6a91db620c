/*
 * Builds a two-button confirm dialog on dialog_public, with its text from message(code). Cancel
 * only dismisses; confirm dismisses and then reports "1" to the callback if one is set. Since
 * every question gives the callback the same "1", callers tell them apart by the code they passed.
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

/** A question with cancel and confirm; the code picks the question, and confirm reports "1". */
public class PublicDialog extends AbsBaseCircleDialog {
    public IDialogCallBack callback;
    private int code;

    /**
     * Stores the code before showing, because the text is read from it only when the view is
     * built.
     */
    public static PublicDialog newInstance(int code) {
        PublicDialog dialog = new PublicDialog();
        dialog.code = code;
        dialog.setCancelable(true);
        dialog.n(false);
        dialog.x(DpUtil.dp2px(272.0F));
        dialog.r(Gravity.CENTER);
        return dialog;
    }

    public void setCallBack(IDialogCallBack callback) {
        this.callback = callback;
    }

    /**
     * Maps the known codes to fixed questions, for example 12 to a log-out question. Any other
     * code returns an empty string, which leaves the dialog with no text.
     */
    public static String message(int code) {
        switch (code) {
            case 2:
                return "确定要退出应用吗？";
            case 6:
                return "返回上一步将中断当前的生成，确定返回吗？";
            case 7:
                return "登录后才能使用此功能，是否立即登录？";
            case 12:
                return "确定要退出登录吗？";
            case 18:
                return "返回后当前填写的内容和生成进度将被清空，确定继续吗？";
            case 24:
                return "导入本地文档需要开启“所有文件访问权限”，是否前往开启？";
            case 91:
                return "确定删除该子项吗？";
            case 92:
                return "确定删除该章节吗？";
            case 157:
                return "确定删除该文件吗？删除后无法恢复";
            default:
                return "";
        }
    }

    @Override
    public View i(Context context, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.dialog_public, container, false);
        ((TextView) view.findViewById(R.id.tvContent)).setText(message(code));
        // Cancel gives no callback at all, the same as pressing back.
        view.findViewById(R.id.tvnoclicks).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tvClickYes).setOnClickListener(v -> {
            dismiss();
            if (callback != null) callback.ok("1");
        });
        return view;
    }
}
