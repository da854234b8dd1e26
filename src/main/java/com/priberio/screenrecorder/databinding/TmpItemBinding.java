/*
 * Wraps the tmp_item layout, whose FrameLayout root has no child views bound, so getRoot is the
 * only view it exposes. bind needs no ID lookup; it only rejects a null root and casts it.
 */
package com.priberio.screenrecorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.priberio.screenrecorder.R;

public final class TmpItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private TmpItemBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TmpItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TmpItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attach false, inflate returns the root for bind. attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.tmp_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TmpItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout throws ClassCastException at this cast.
    return new TmpItemBinding((FrameLayout) rootView);
  }
}
