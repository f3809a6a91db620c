/*
 * Reads the filter type and current value from MyApplication when the view is built. It then fills
 * a list with one text view per option from the matching string array. On a tap it dismisses and
 * passes the option's text to the callback, so set selectType and selectValue before showing it.
 */
package com.cynemex.ai48.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynemex.ai48.MyApplication;
import com.cynemex.ai48.entity.IDialogCallBack;
import com.jiejieliu.qiongppt.R;
import com.mylhyl.circledialog.AbsBaseCircleDialog;

import display.DpUtil;

/**
 * Offers the values of the template filter MyApplication.selectType names (0 style, 1 colour,
 * 2 industry), marks the current selectValue, and reports the one tapped.
 */
public class DialogStyle extends AbsBaseCircleDialog {
    /**
     * OPTIONS and TITLES are indexed by the same filter type. Both must keep the order style,
     * colour, industry and stay three entries long.
     */
    private static final int[] OPTIONS = {R.array.style_options, R.array.color_options, R.array.industry_options};
    private static final String[] TITLES = {"选择风格", "选择颜色", "选择行业"};
    public IDialogCallBack callback;

    public static DialogStyle newInstance() {
        DialogStyle dialog = new DialogStyle();
        dialog.setCancelable(true);
        dialog.x(DpUtil.dp2px(272.0F));
        dialog.r(Gravity.CENTER);
        return dialog;
    }

    public void setCallBack(IDialogCallBack callback) {
        this.callback = callback;
    }

    @Override
    public View i(Context context, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.dialog_style, container, false);
        // Clamps the type into the arrays' range, so no index error can occur. For example,
        // selectType 5 gives 2 (industry) and -1 gives 0 (style).
        int type = Math.max(0, Math.min(2, MyApplication.getInstance().selectType));
        ((TextView) view.findViewById(R.id.tvTitle)).setText(TITLES[type]);
        LinearLayout options = view.findViewById(R.id.llOptions);
        for (String option : context.getResources().getStringArray(OPTIONS[type])) {
            TextView item = new TextView(context);
            item.setText(option);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, DpUtil.dp2px(10f), 0, DpUtil.dp2px(10f));
            // This is an exact string match. A null or unmatched selectValue leaves every option
            // unhighlighted, and duplicate option texts would all be highlighted.
            boolean current = option.equals(MyApplication.getInstance().selectValue);
            item.setTextColor(current ? Color.WHITE : Color.parseColor("#2B2F33"));
            item.setBackgroundColor(current ? Color.parseColor("#1391FF") : Color.TRANSPARENT);
            // Each listener keeps its own option text and reports it as the chosen value.
            item.setOnClickListener(v -> {
                dismiss();
                if (callback != null) callback.ok(option);
            });
            options.addView(item);
        }
        return view;
    }
}
