/*
 * Base class for data-binding activities. onCreate runs a fixed sequence: apply the subclass's
 * immersion tag, inflate the layout chosen by initContentView into viewBinding, optionally create
 * an AdControl and register with EventBus, and call init last. onDestroy dismisses the load
 * dialog, destroys the AdControl and unregisters from EventBus. Helpers wire the shared title bar
 * views, a right-side help icon, and a single tracked LoadDialog that show and hide calls share.
 */
package com.cynemex.ai48.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gyf.immersionbar.ImmersionBar;
import com.jiejieliu.qiongppt.R;
import com.cynemex.ai48.dialog.LoadDialog;
import com.cynemex.ai48.entity.IDialogCallBack;

import org.greenrobot.eventbus.EventBus;

import ad.AdControl;

public abstract class BaseActivity<V extends ViewDataBinding> extends AppCompatActivity {
    public AdControl adControl;
    public V viewBinding;
    private LoadDialog loadDialog;

    public abstract void init();

    public abstract int initContentView(Bundle savedInstanceState);

    // 0 深色状态栏字体, 2 透明状态栏, 其余见 setImmersion
    public int getImmersionTag() {
        return 0;
    }

    /**
     * Tags 0 and 2 through 8 each configure ImmersionBar once. Tag 1 or any other value makes no
     * call, which leaves the system bars as they were. Tags 2 and 5 set the same options in a
     * different order. Tags 4 and 8 give the status bar a color resource instead of making it
     * transparent, and only tag 4 also fits system windows.
     */
    private void setImmersion(int i) {
        if (i == 0) {
            ImmersionBar.with(this)
                    .statusBarDarkFont(true)
                    .navigationBarEnable(false)
                    .init();
        } else if (i == 2) {
            ImmersionBar.with(this)
                    .transparentStatusBar()
                    .statusBarDarkFont(false)
                    .navigationBarEnable(false)
                    .init();
        } else if (i == 3) {
            ImmersionBar.with(this)
                    .transparentStatusBar()
                    .statusBarDarkFont(false, 0f)
                    .navigationBarEnable(false)
                    .init();
        } else if (i == 4) {
            ImmersionBar.with(this)
                    .statusBarDarkFont(true, 0.2f)
                    .statusBarColor(R.color.color_bgf8)
                    .navigationBarEnable(false)
                    .fitsSystemWindows(true)
                    .init();
        } else if (i == 5) {
            ImmersionBar.with(this)
                    .statusBarDarkFont(false)
                    .transparentStatusBar()
                    .navigationBarEnable(false)
                    .init();
        } else if (i == 6) {
            ImmersionBar.with(this)
                    .statusBarDarkFont(true, 0.2f)
                    .transparentStatusBar()
                    .navigationBarEnable(false)
                    .init();
        } else if (i == 7) {
            ImmersionBar.with(this)
                    .statusBarDarkFont(false, 0.2f)
                    .transparentStatusBar()
                    .navigationBarEnable(false)
                    .init();
        } else if (i == 8) {
            ImmersionBar.with(this)
                    .statusBarDarkFont(true)
                    .statusBarColor(com.just.agentweb.R.color.white)
                    .navigationBarEnable(false)
                    .init();
        }

    }

    // 是否使用EventBus进行事件监听,按需申明在子类中
    public boolean useEventBus() {
        return false;
    }

    //是否启用广告控制
    public boolean useAdControl() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImmersion(getImmersionTag());
        // initContentView must return a layout built for data binding. The binding that is
        // returned becomes viewBinding, which subclasses use directly from init onward.
        viewBinding = DataBindingUtil.setContentView(this, initContentView(savedInstanceState));
        // adControl stays null otherwise; subclasses that use it must override useAdControl to
        // return true.
        if (useAdControl()) {
            adControl = new AdControl();
        }
        // The isRegistered check avoids the exception EventBus throws on a second register.
        // EventBus also rejects a subscriber with no @Subscribe methods, so a subclass that
        // returns true must declare at least one.
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // init runs last, after viewBinding, adControl (when enabled) and the EventBus
        // registration are all in place, so subclass setup can use them.
        init();
    }

    @Override
    public void onDestroy() {
        // Dismisses any load dialog while the fragment manager can still remove it.
        destroyProgress();
        super.onDestroy();
        //释放广告相关
        if (adControl!=null){
            adControl.destroy();
        }
        // The same check decides unregistering, so useEventBus should return a constant.
        if (useEventBus() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Clearing the reference after dismissing turns later hideLoadDialog calls into no-ops.
     */
    public void destroyProgress() {
        hideLoadDialog();
        loadDialog = null;
    }


    //重定制标题
    public void getCustomTitle(String title){
        TextView mTitle=this.findViewById(R.id.mTitle);
        ImageView imgFinish=this.findViewById(R.id.imgClickFinish);
        if (mTitle!=null){
            mTitle.setText(title);
        }
        if (imgFinish!=null){
            imgFinish.setOnClickListener(v->finish());
        }
    }

    /**
     * Invoked when tvCommitNet is tapped, after the two-argument getCustomTitle has set it up.
     */
    public interface TitleClickCallback {
        void callback();
    }
    /**
     * Invoked when the icon enabled by setRightIconVisible is tapped.
     */
    public interface RightIconClickListener {
        void onClick();
    }
    public interface TripleIntCallback {
        void onValues(int value1, int value2, int value3);
    }
    /**
     * Unlike getCustomTitle(title), this needs tvCommitNet and imgClickFinish in the layout; only
     * mTitle may be absent.
     */
    public void getCustomTitle(String title, TitleClickCallback titleClickCallback) {
        TextView tv = findViewById(R.id.tvCommitNet);
        tv.setVisibility(View.VISIBLE);
        TextView mTitle = findViewById(R.id.mTitle);
        if (mTitle != null) {
            mTitle.setText(title);
        }
        findViewById(R.id.imgClickFinish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The callback is dereferenced only at tap time, so a null titleClickCallback throws then
        // and not when this method runs.
        tv.setOnClickListener(v->titleClickCallback.callback());
    }

    // 在右侧显示一个可自定义点击事件的图标
    public void setRightIconVisible(RightIconClickListener listener) {
        // The image is always replaced with helpimgs. If the layout has no imgClickRight, the
        // listener is never attached and never called.
        ImageView imgClickRight = findViewById(R.id.imgClickRight);
        if (imgClickRight != null) {
            imgClickRight.setImageResource(R.mipmap.helpimgs);
            imgClickRight.setVisibility(View.VISIBLE);
            imgClickRight.setOnClickListener((v)-> listener.onClick());
        }
    }

    //展示加载菊花
    public void showLoadDialog(boolean keepOn) {
        // Each call creates a new dialog and replaces loadDialog, so hideLoadDialog dismisses
        // only the most recent one.
        loadDialog = LoadDialog.newInstance(keepOn);
        // Both overloads show the dialog under the same "LoadDialog" tag, so repeated calls add
        // dialogs that share the tag.
        loadDialog.show(getSupportFragmentManager(), "LoadDialog");
    }

    //展示加载菊花
    public void showLoadDialog(boolean keepOn, String msg) {
        // The message is handed to the dialog together with an empty ok callback, so anything the
        // dialog reports through ok is ignored here.
        loadDialog = LoadDialog.newInstance(keepOn);
        loadDialog.setCallBack(new IDialogCallBack() {
            @Override
            public void ok(String msg) {

            }
        }, msg);
        loadDialog.show(getSupportFragmentManager(), "LoadDialog");
    }

    //关闭加载菊花
    public void hideLoadDialog() {
        // Does nothing when no dialog has been shown or after destroyProgress; the state may
        // already be saved (rotation), so the removal allows state loss.
        if (loadDialog != null) {
            loadDialog.dismissAllowingStateLoss();
        }
    }
}
