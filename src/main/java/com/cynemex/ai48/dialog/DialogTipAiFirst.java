/*
 * Shows a fixed AI-risk notice in the shared dialog_public layout. Only the confirm button is
 * left, with new text.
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

/** The first-run notice on the risks of AI-generated content. */
public class DialogTipAiFirst extends AbsBaseCircleDialog {

    public static DialogTipAiFirst newInstance() {
        DialogTipAiFirst dialog = new DialogTipAiFirst();
        // Not cancelable, so back does not close it. The button is the only way out.
        dialog.setCancelable(false);
        dialog.n(false);
        dialog.x(DpUtil.dp2px(300.0F));
        dialog.r(Gravity.CENTER);
        return dialog;
    }

    @Override
    public View i(Context context, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.dialog_public, container, false);
        ((TextView) view.findViewById(R.id.tvContent)).setText("AI风险提示：本应用内容由人工智能生成，可能存在不准确或不完整之处，"
                + "请注意甄别，勿用于违法用途。");
        // Hides the layout's second button so the notice has a single answer.
        view.findViewById(R.id.tvnoclicks).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tvClickYes)).setText("我知道了");
        // Only dismisses; nothing here records that the notice was seen.
        view.findViewById(R.id.tvClickYes).setOnClickListener(v -> dismiss());
        return view;
    }
}
