/*
 * Holds the root LinearLayout of a detail item layout. getRoot returns the public root field, so
 * it must be set before use.
 */
package com.cynemex.ai48.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemHistoryDetailsBinding implements ViewBinding {
  @NonNull
  public LinearLayout root;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }
}
