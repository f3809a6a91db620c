/*
 * Finds the account screen's fifteen views once, in the constructor, and keeps them in final
 * fields named after their layout ids. It only looks views up. Text, visibility and clicks are set
 * by whoever holds the binding, and the super call registers no observed fields.
 */
package com.cynemex.ai48.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.jiejieliu.qiongppt.R;

/**
 * Binding of activity_mine_main: the account header, the entries and the account actions.
 */
public class ActivityMineMainBinding extends ViewDataBinding {
    public final android.widget.TextView aboutUs;
    public final android.widget.LinearLayout accountLayout;
    public final android.widget.TextView cancelAccount;
    public final android.widget.TextView customerService;
    public final android.widget.TextView feedback;
    public final android.widget.LinearLayout login;
    public final android.widget.TextView logout;
    public final android.widget.TextView openVip;
    public final android.widget.TextView privacyPolicy;
    public final android.widget.TextView settings;
    public final android.widget.TextView shareApp;
    public final android.widget.TextView userAgreement;
    public final android.widget.TextView userDesc;
    public final android.widget.TextView userName;
    public final android.widget.TextView vipTag;

    /**
     * The field types must follow the layout. An id the inflated layout lacks leaves its field
     * null. A view of another class throws ClassCastException at its assignment, here in the
     * constructor rather than at first use.
     */
    public ActivityMineMainBinding(View root) {
        super(null, root, 0);
        aboutUs = root.findViewById(R.id.aboutUs);
        accountLayout = root.findViewById(R.id.accountLayout);
        cancelAccount = root.findViewById(R.id.cancelAccount);
        customerService = root.findViewById(R.id.customerService);
        feedback = root.findViewById(R.id.feedback);
        login = root.findViewById(R.id.login);
        logout = root.findViewById(R.id.logout);
        openVip = root.findViewById(R.id.openVip);
        privacyPolicy = root.findViewById(R.id.privacyPolicy);
        settings = root.findViewById(R.id.settings);
        shareApp = root.findViewById(R.id.shareApp);
        userAgreement = root.findViewById(R.id.userAgreement);
        userDesc = root.findViewById(R.id.userDesc);
        userName = root.findViewById(R.id.userName);
        vipTag = root.findViewById(R.id.vipTag);
    }
}
