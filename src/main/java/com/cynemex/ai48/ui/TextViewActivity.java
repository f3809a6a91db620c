/*
 * Displays a file's contents as UTF-8 text in the shared text layout, titled with the file name.
 * startIntent passes the path under the extra key that init reads back. The file is read inside
 * init on the calling thread, and any IOException becomes a toast instead of content.
 */
package com.cynemex.ai48.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.jiejieliu.qiongppt.R;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import utils.ToastUtils2;

/** Shows a text file; its name is the title. */
public class TextViewActivity extends BaseActivity<ViewDataBinding> {
    /**
     * 1 MiB, that is 1,048,576 bytes; longer files get a toast and only this many leading bytes
     * are shown.
     */
    private static final long MAX_BYTES = 1024 * 1024;

    public static void startIntent(Context context, String path) {
        Intent intent = new Intent(context, TextViewActivity.class);
        intent.putExtra("EXTRA_DATA", path);
        context.startActivity(intent);
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_text;
    }

    @Override
    public void init() {
        File file = new File(String.valueOf(getIntent().getStringExtra("EXTRA_DATA")));
        getCustomTitle(file.getName());
        try {
            if (file.length() > MAX_BYTES) {
                ToastUtils2.show(this, "文件过大，仅显示开头部分");
            }
            byte[] bytes = Files.readAllBytes(file.toPath());
            // The whole file is read first and then cut, so a 3,000,000-byte file yields length
            // 1,048,576.
            int length = (int) Math.min(bytes.length, MAX_BYTES);
            ((TextView) findViewById(R.id.tvContent)).setText(new String(bytes, 0, length, StandardCharsets.UTF_8));
        } catch (IOException e) {
            ToastUtils2.show(this, "无法读取文件");
        }
    }
}
