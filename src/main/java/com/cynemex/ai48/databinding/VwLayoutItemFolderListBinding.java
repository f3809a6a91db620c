/*
 * Holds a RelativeLayout root rather than a LinearLayout. getRoot returns the public root field,
 * which must be assigned before use.
 */
package com.cynemex.ai48.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class VwLayoutItemFolderListBinding implements ViewBinding {
  @NonNull
  public RelativeLayout root;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }
}
