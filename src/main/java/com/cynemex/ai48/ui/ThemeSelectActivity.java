/*
 * Lets the user pick a presentation theme from a two-column grid. The list is fetched in the
 * background from a remote API, filtered by the style, color and industry shown in the header.
 * Each net() call signs a request with the cached app id and secret, parses the "records" array
 * into ThemeDto objects, and stores it app-wide before filling the adapter on the UI thread.
 * setVisible switches between the loading, grid and refresh views. Tapping an item only marks it
 * pending; the confirm button copies it into the global selectedTheme and closes the screen.
 */
package com.cynemex.ai48.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jiejieliu.qiongppt.R;
import com.cynemex.ai48.MyApplication;
import com.cynemex.ai48.databinding.ActivityThemeSelectBinding;
import com.cynemex.ai48.dialog.DialogStyle;
import com.cynemex.ai48.entity.IDialogCallBack;
import com.cynemex.ai48.net.AppExecutors;
import com.cynemex.ai48.net.CacheUtils;
import com.cynemex.ai48.net.common.dto.ThemeDto;
import com.cynemex.ai48.net.constants.SysConfigEnum;
import com.cynemex.ai48.ui.adapter.DataListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import utils.ClickGuard;
import utils.ToastUtils2;

import pptapi.ApiClient;
import pptapi.RequestSigner;

public class ThemeSelectActivity extends BaseActivity<ActivityThemeSelectBinding> {

    /**
     * The theme last tapped in the grid; it is copied into the global selectedTheme only on
     * confirm, so leaving by the back arrow leaves the global unchanged.
     */
    private ThemeDto pendingTheme;
    private DataListAdapter dataListAdapter;
    /**
     * Read by the worker thread in net() to skip parsing and UI updates once the activity is
     * destroyed.
     */
    private boolean mOnDestroy = false;
    /**
     * Replaced on every net() call from the worker thread; onDestroy cancels its pending call.
     */
    private ApiClient client;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_theme_select;
    }

    private void net() {
        // The loading state is shown on the calling thread before any background work starts.
        setVisible(0);
        AppExecutors.runNetworkIO(new Runnable() {

            @Override
            public void run() {
                //请求网络接口
                long currentTime = System.currentTimeMillis() / 1000;
                // The same seconds value is both sent as the timestamp and used in the signature,
                // so the two always agree.
                String timestamp = String.valueOf(currentTime);
                RequestSigner requestSigner = new RequestSigner();
                // The app id and secret come from cached config with empty defaults.
                String signature = requestSigner.sign(CacheUtils.getConfig(SysConfigEnum.AITOOL_PPT_APPID.getKeyName(), ""),
                        CacheUtils.getConfig(SysConfigEnum.AITOOL_PPT_SECRET.getKeyName(), ""), currentTime);
                client = new ApiClient("https://zwapi.xfyun.cn");
                try {
                    String result = client.requestPpt(CacheUtils.getConfig(SysConfigEnum.AITOOL_PPT_APPID.getKeyName(), ""),
                            timestamp, signature,
                            viewBinding.tvSelectStyle.getText().toString(),
                            viewBinding.tvSelectColor.getText().toString(),
                            viewBinding.tvSelectIndustry.getText().toString()
                    );
                    // Handles a destroy that happens while the blocking request is running;
                    // parsing is skipped.
                    if (mOnDestroy) {
                        runOnUiThread(() -> setVisible(2));
                        return;
                    }
                    // An empty response or an empty records value shows the refresh view.
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObj = new JSONObject(result);
                        // getJSONObject and getString throw if "data" or "records" is missing; the
                        // catch below then shows the refresh view.
                        String records = jsonObj.getJSONObject("data").getString("records");
                        if (!TextUtils.isEmpty(records)) {
                            if (mOnDestroy) {
                                return;
                            }
                            Gson gson = new Gson();
                            // The parsed list replaces any earlier one in the app-wide themeList.
                            MyApplication.getInstance().themeList = gson.fromJson(records, new TypeToken<List<ThemeDto>>() {
                            }.getType());
                            runOnUiThread(()->{
                                // A null or empty parsed list, for example records of "[]", shows
                                // the refresh view instead of an empty grid.
                                if(MyApplication.getInstance().themeList!=null && MyApplication.getInstance().themeList.size()>0){
                                    dataListAdapter.setData(MyApplication.getInstance().themeList);
                                    setVisible(1);
                                }else{
                                    setVisible(2);
                                }
                            });
                        } else {
                            runOnUiThread(() -> setVisible(2));
                        }
                    } else {
                        runOnUiThread(() -> setVisible(2));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(()->{
                        setVisible(2);
                    });
                }
            }
        });
    }

    /**
     * 0 加载中
     * 1 成功
     * 2 刷新
     *
     * @param type
     */
    private void setVisible(int type) {
        // Values 0, 1 and 2 each show exactly one of the three views; any other value hides all of
        // them.
        viewBinding.pbGenerate.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        viewBinding.recyclerView.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        viewBinding.llRefresh.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
    }

    public static void startIntent(Context from, int type) {
        Intent intent = new Intent(from, ThemeSelectActivity.class);
        intent.putExtra("type", type);
        from.startActivity(intent);
    }

    @Override
    public void init() {
        // Starts from the current global theme, so confirming without tapping any item keeps it.
        pendingTheme = MyApplication.getInstance().selectedTheme;
        viewBinding.tvCustomTitle.setText("重选模板");
        viewBinding.imgBack.setOnClickListener(v -> {
            finish();
        });

        //初始化adapter
        dataListAdapter = new DataListAdapter(this, new ArrayList<>());
        dataListAdapter.setOnItemClickListener(new DataListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int parentPosition, int position, ThemeDto themeDto) {
                pendingTheme = themeDto;
                // The adapter takes both the section index and the item index to move the
                // highlight.
                dataListAdapter.setSelected(parentPosition, position);
            }
        });

        viewBinding.tvUseThis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.canClick()) {
                    // Confirm needs a loaded list; if it is empty, the toast appears and nothing
                    // changes.
                    if (dataListAdapter == null || dataListAdapter.getData() == null || dataListAdapter.getData().size() <= 0) {
                        ToastUtils2.show(ThemeSelectActivity.this, "请选择模板");
                        return;
                    }
                    if (mOnDestroy) return;
                    if (MyApplication.getInstance().selectedTheme == null) {
                        ToastUtils2.show(ThemeSelectActivity.this, "请选择模板");
                        return;
                    }
                    MyApplication.getInstance().selectedTheme = pendingTheme;
                    finish();
                }
            }
        });
        // Stable ids and a null item animator make list updates redraw in place without change
        // animations.
        dataListAdapter.setHasStableIds(true);

        ((SimpleItemAnimator) viewBinding.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        viewBinding.recyclerView.setItemAnimator(null);
        viewBinding.recyclerView.setAdapter(dataListAdapter);
        // The grid has two columns.
        viewBinding.recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        adControl.showBannerAd(viewBinding.fml,this);

        // Each of the three rows stores its selectType (0, 1 or 2) and its current label in
        // MyApplication, then opens the same DialogStyle. On ok, the chosen text replaces that
        // row's label and net() reloads with the new filter.
        viewBinding.llStyle.setOnClickListener(v -> {//style
            MyApplication.getInstance().selectType = 0;
            MyApplication.getInstance().selectValue = viewBinding.tvSelectStyle.getText().toString();
            DialogStyle style = DialogStyle.newInstance();
            style.setCallBack(new IDialogCallBack() {
                @Override
                public void ok(String dataContent) {
                    //回到目前界面后重新执行接口
                    viewBinding.tvSelectStyle.setText(dataContent);
                    net();
                }
            });
            style.show(getSupportFragmentManager(), "DialogStyle");
        });
        viewBinding.llClolor.setOnClickListener(v -> {//color
            MyApplication.getInstance().selectType = 1;
            MyApplication.getInstance().selectValue = viewBinding.tvSelectColor.getText().toString();
            DialogStyle style = DialogStyle.newInstance();
            style.setCallBack(new IDialogCallBack() {
                @Override
                public void ok(String dataContent) {
                    viewBinding.tvSelectColor.setText(dataContent);
                    net();
                }
            });
            style.show(getSupportFragmentManager(), "DialogStyle");
        });
        viewBinding.llIndustry.setOnClickListener(v -> {//indu
            MyApplication.getInstance().selectType = 2;
            MyApplication.getInstance().selectValue = viewBinding.tvSelectIndustry.getText().toString();
            DialogStyle style = DialogStyle.newInstance();
            style.setCallBack(new IDialogCallBack() {
                @Override
                public void ok(String dataContent) {
                    viewBinding.tvSelectIndustry.setText(dataContent);
                    net();
                }
            });
            style.show(getSupportFragmentManager(), "DialogStyle");
        });
        Glide.with(this).asGif().load(R.drawable.load_ai_message).into(viewBinding.imgLoading);

        // The refresh view doubles as a retry button after a failed or empty load.
        viewBinding.llRefresh.setOnClickListener(v -> {
            net();
        });
        // selectedTheme must already be set before this screen opens; its style, color and
        // industry seed the filters for the first request below.
        viewBinding.tvSelectStyle.setText(MyApplication.getInstance().selectedTheme.style);
        viewBinding.tvSelectColor.setText(MyApplication.getInstance().selectedTheme.color);
        viewBinding.tvSelectIndustry.setText(MyApplication.getInstance().selectedTheme.industry);
        net();
    }

    @Override
    public void onDestroy() {
        // Cancels the pending request if one was created.
        if(client!=null && client.call!=null){
            client.call.cancel();
        }
        super.onDestroy();
        // The flag is set after super.onDestroy; the worker thread checks it before parsing or
        // updating the grid.
        mOnDestroy = true;
    }

    @Override
    public boolean useAdControl() {
        return true;
    }

}
