/*
 * Declares the record screen's views as final fields but finds none of them itself, unlike the
 * other bindings. A subclass passes every view to the protected constructor, which only stores
 * them.
 */
package com.cynemex.ai48.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Binding of fragment_record: the two tab dots (a, b), tab areas (c, d), tab labels (e, f) and
 * the pager (g). FragmentRecordBindingImpl fills it.
 */
public abstract class FragmentRecordBinding extends ViewDataBinding {
    /**
     * adLinearLayout and relAlg1 are extra to the lettered tab views and the pager.
     */
    public final LinearLayout adLinearLayout;
    public final ImageView a;
    public final ImageView b;
    public final LinearLayout relAlg1;
    public final LinearLayout c;
    public final LinearLayout d;
    public final TextView e;
    public final TextView f;
    public final ViewPager2 g;

    /**
     * The views are stored exactly as passed, nulls included. Several arguments share a type, so
     * swapping c and d, or e and f, still compiles but binds the wrong view.
     */
    protected FragmentRecordBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                    LinearLayout adLinearLayout, ImageView a, ImageView b, LinearLayout relAlg1,
                                    LinearLayout c, LinearLayout d, TextView e, TextView f, ViewPager2 g) {
        super(bindingComponent, root, localFieldCount);
        this.adLinearLayout = adLinearLayout;
        this.a = a;
        this.b = b;
        this.relAlg1 = relAlg1;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
    }
}
