package com.cynemex.ai48.util.pickvideo.callback;

import java.io.File;

public interface OnSelectStateListener<T> {
    /** A null file means all selections were cleared. */
    void OnSelectStateChanged(boolean state, T file);

    /** Opens f, of the given MIME type. */
    void reset(File f, String type);
}
