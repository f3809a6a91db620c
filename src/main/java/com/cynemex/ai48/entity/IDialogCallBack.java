package com.cynemex.ai48.entity;

/** What a dialog reports back: the confirmed text or code. */
public interface IDialogCallBack {
    void ok(String msg);
}
