/*
 * Opens a text page for a stored creation: startActivity copies the title and content into Intent
 * extras, and init reads them back to set the page title and fill the text view.
 */
package com.cynemex.ai48.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.cynemex.ai48.database.entity.CreationListInfo;
import com.jiejieliu.qiongppt.R;

/** Shows a stored creation: its title and text. */
public class CreationActivity extends BaseActivity<ViewDataBinding> {

    public static void startActivity(Context context, CreationListInfo info) {
        Intent intent = new Intent(context, CreationActivity.class);
        // A null info still opens the page, with both extras absent and so read back as null.
        if (info != null) {
            intent.putExtra("title", info.title);
            intent.putExtra("content", info.content);
        }
        context.startActivity(intent);
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_text;
    }

    @Override
    public void init() {
        getCustomTitle(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.tvContent)).setText(getIntent().getStringExtra("content"));
    }
}
