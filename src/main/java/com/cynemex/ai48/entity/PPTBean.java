package com.cynemex.ai48.entity;

/** A generated deck in the history; downFilePath is set once it is saved to a file. */
public class PPTBean {
    public String pptUrl;
    public String coverUrl;
    public String sid;
    public String title;
    public String title2;
    public long time;
    public String downFilePath;
}
