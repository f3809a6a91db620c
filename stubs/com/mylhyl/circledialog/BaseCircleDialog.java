/*
 * Stand-in for CircleDialog (com.mylhyl): the progress dialog that CircleDialogBuilder shows, a
 * spinner with a text.
 */
package com.mylhyl.circledialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class BaseCircleDialog extends AbsBaseCircleDialog {
    public String progressText;
    public int progressStyle;

    @Override
    public View i(Context context, LayoutInflater inflater, ViewGroup container) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(40, 40, 40, 40);
        ProgressBar bar = new ProgressBar(context, null,
                progressStyle == 0 ? android.R.attr.progressBarStyleHorizontal : android.R.attr.progressBarStyle);
        bar.setIndeterminate(true);
        layout.addView(bar);
        TextView text = new TextView(context);
        text.setTextColor(Color.BLACK);
        text.setText(progressText);
        layout.addView(text);
        return layout;
    }
}
