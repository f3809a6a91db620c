/*
 * View binding for a bar layout whose root is a LinearLayout holding one image and two text views.
 * bind looks up each child in turn and either builds the binding or throws, naming the first
 * missing ID.
 */
package com.cynemex.ai48.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jiejieliu.qiongppt.R;

public final class IncludeBarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public IncludeBarBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgClickFinish,
      @NonNull TextView linClearInvisible, @NonNull TextView mTitle) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeBarBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing child can be reported by name.
    int id;
    // Any failed lookup breaks out of this labelled block to the error path, with id still holding
    // the ID that was not found. Reaching the return means all three children were present.
    missingId: {
      id = R.id.imgClickFinish;
      ImageView imgClickFinish = ViewBindings.findChildViewById(rootView, id);
      if (imgClickFinish == null) {
        break missingId;
      }

      id = R.id.linClearInvisible;
      TextView linClearInvisible = ViewBindings.findChildViewById(rootView, id);
      if (linClearInvisible == null) {
        break missingId;
      }

      id = R.id.mTitle;
      TextView mTitle = ViewBindings.findChildViewById(rootView, id);
      if (mTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout.
      return new IncludeBarBinding((LinearLayout) rootView, imgClickFinish, linClearInvisible,
          mTitle);
    }
    // For example, if mTitle is absent, id is R.id.mTitle and the exception message carries its
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
