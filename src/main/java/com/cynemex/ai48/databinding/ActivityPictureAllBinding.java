/*
 * Holds the file-picking screen's views, found once at construction. By name they form groups: a
 * normal page with normalLayout, the five type tabs, fileList and emptyView; a search page with
 * searchLayout, the name field, searchList, searchEmptyView and its buttons; and the loading views
 * with btnRefresh. The binding sets no visibility or text, so which group shows is left to its
 * holder.
 */
package com.cynemex.ai48.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.jiejieliu.qiongppt.R;

/**
 * Binding of activity_picture_all: the tabs, the file list, the search page and the load states.
 */
public class ActivityPictureAllBinding extends ViewDataBinding {
    public final android.widget.TextView btnRefresh;
    public final android.widget.TextView doneButton;
    public final android.widget.LinearLayout emptyView;
    public final androidx.recyclerview.widget.RecyclerView fileList;
    public final android.widget.ImageView loadingImage;
    public final android.widget.LinearLayout loadingView;
    public final android.widget.EditText name;
    public final android.widget.LinearLayout normalLayout;
    public final android.widget.TextView searchBack;
    public final android.widget.TextView searchButton;
    public final android.widget.TextView searchEmptyView;
    public final android.widget.LinearLayout searchLayout;
    public final androidx.recyclerview.widget.RecyclerView searchList;
    public final android.widget.TextView searchSubmit;
    /**
     * These are five tab containers, from tabAll to tabWord. Each matches the label below with the
     * same suffix, as tabPdf does tvPdf.
     */
    public final android.widget.LinearLayout tabAll;
    public final android.widget.LinearLayout tabMd;
    public final android.widget.LinearLayout tabPdf;
    public final android.widget.LinearLayout tabTxt;
    public final android.widget.LinearLayout tabWord;
    public final android.widget.TextView tvAll;
    public final android.widget.TextView tvMd;
    public final android.widget.TextView tvPdf;
    public final android.widget.TextView tvTxt;
    public final android.widget.TextView tvWord;

    /**
     * Looks all twenty-four views up in one pass. An id absent from the inflated layout leaves its
     * field null. A view of another class throws ClassCastException here, not later.
     */
    public ActivityPictureAllBinding(View root) {
        super(null, root, 0);
        btnRefresh = root.findViewById(R.id.btnRefresh);
        doneButton = root.findViewById(R.id.doneButton);
        emptyView = root.findViewById(R.id.emptyView);
        fileList = root.findViewById(R.id.fileList);
        loadingImage = root.findViewById(R.id.loadingImage);
        loadingView = root.findViewById(R.id.loadingView);
        name = root.findViewById(R.id.name);
        normalLayout = root.findViewById(R.id.normalLayout);
        searchBack = root.findViewById(R.id.searchBack);
        searchButton = root.findViewById(R.id.searchButton);
        searchEmptyView = root.findViewById(R.id.searchEmptyView);
        searchLayout = root.findViewById(R.id.searchLayout);
        searchList = root.findViewById(R.id.searchList);
        searchSubmit = root.findViewById(R.id.searchSubmit);
        tabAll = root.findViewById(R.id.tabAll);
        tabMd = root.findViewById(R.id.tabMd);
        tabPdf = root.findViewById(R.id.tabPdf);
        tabTxt = root.findViewById(R.id.tabTxt);
        tabWord = root.findViewById(R.id.tabWord);
        tvAll = root.findViewById(R.id.tvAll);
        tvMd = root.findViewById(R.id.tvMd);
        tvPdf = root.findViewById(R.id.tvPdf);
        tvTxt = root.findViewById(R.id.tvTxt);
        tvWord = root.findViewById(R.id.tvWord);
    }
}
