/*
 * Subclasses supply a layout id and override hooks. The base ties ad control, EventBus
 * registration and a loading dialog to the view's lifecycle: it creates them in onViewCreated and
 * releases them in onDestroyView, so none of them outlives the view.
 */
package com.cynemex.ai48.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.cynemex.ai48.dialog.LoadDialog;

import org.greenrobot.eventbus.EventBus;

import ad.AdControl;

/**
 * BaseActivity's twin for fragments: binds the layout from initContentView, optionally creates
 * adControl and registers with EventBus, then calls initData().
 */
public abstract class BaseFragment<V extends ViewDataBinding> extends Fragment {
    public AdControl adControl;
    public V viewBinding;
    private LoadDialog loadDialog;

    public abstract int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public void initData() {
    }

    /**
     * Return true to be registered; EventBus then requires the subclass to declare at least one
     * Subscribe method.
     */
    public boolean useEventBus() {
        return false;
    }

    public boolean useAdControl() {
        return false;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The id from initContentView must name a data-binding layout for viewBinding to be set;
        // attachToParent is false because the fragment manager adds the root itself.
        viewBinding = DataBindingUtil.inflate(inflater, initContentView(inflater, container, savedInstanceState), container, false);
        return viewBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (useAdControl()) {
            adControl = new AdControl();
        }
        // The isRegistered check keeps the fragment from being registered twice, which EventBus
        // would reject.
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initData runs last, so subclasses can already use viewBinding, adControl and the bus
        // there.
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps the dialog from outliving the view it covers.
        hideLoadDialog();
        if (adControl != null) {
            adControl.destroy();
        }
        if (useEventBus() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Shown through the child fragment manager, so the dialog belongs to this fragment; keepOn is
     * passed to LoadDialog.newInstance unchanged.
     */
    public void showLoadDialog(boolean keepOn) {
        loadDialog = LoadDialog.newInstance(keepOn);
        loadDialog.show(getChildFragmentManager(), "LoadDialog");
    }

    public void hideLoadDialog() {
        if (loadDialog != null && loadDialog.isAdded()) {
            // dismissAllowingStateLoss avoids the exception a plain dismiss throws after state is
            // saved, which can happen while the view is being destroyed.
            loadDialog.dismissAllowingStateLoss();
        }
        loadDialog = null;
    }
}
