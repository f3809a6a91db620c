/*
 * Shows a fixed usage guide for the deck wizard in the shared text layout; startIntent passes no
 * extras.
 */
package com.cynemex.ai48.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.jiejieliu.qiongppt.R;

/** How to use the creation wizard: a static page. */
public class HowToUseActivity extends BaseActivity<ViewDataBinding> {

    public static void startIntent(Context context) {
        context.startActivity(new Intent(context, HowToUseActivity.class));
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_text;
    }

    @Override
    public void init() {
        // The guide is set in code rather than read from resources, so changing the steps means
        // editing this string.
        getCustomTitle("使用教程");
        ((TextView) findViewById(R.id.tvContent)).setText("1. 在首页选择创建方式：主题、文本、大纲或本地文档。\\n2. 输入内容或导入文档后点击“下一步”。\\n3. 按风格、颜色、行业筛选并选择PPT模板。\\n4. AI生成大纲后，可编辑标题、章节与子项，增删或调整顺序。\\n5. 点击“生成PPT”，等待生成完成后即可预览、保存到本地或分享。");
    }
}
