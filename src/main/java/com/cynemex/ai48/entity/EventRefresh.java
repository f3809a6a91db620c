package com.cynemex.ai48.entity;

/** An EventBus message; path says what happened. */
public class EventRefresh {
    public static final String EVENTREFRESH15_FINISH2 = "refresh15_finish2";
    /** The deck download failed. */
    public static final String DOWNLOAD_FAILED = "refresh25";
    /** The deck download finished. */
    public static final String DOWNLOAD_DONE = "refresh26";

    public String path;

    public EventRefresh(String path) {
        this.path = path;
    }
}
