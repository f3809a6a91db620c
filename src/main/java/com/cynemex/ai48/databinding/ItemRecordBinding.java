/*
 * Holds a CardView root rather than a LinearLayout. getRoot returns the public root field, which
 * must be assigned first.
 */
package com.cynemex.ai48.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class ItemRecordBinding implements ViewBinding {
  @NonNull
  public CardView root;

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }
}
