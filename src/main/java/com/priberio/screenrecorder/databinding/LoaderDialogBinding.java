/*
 * Gives typed access to the loader_dialog layout, a FrameLayout root holding one SpinKitView
 * loading indicator. The inflate overloads build the tree and pass its root to bind. bind finds
 * the SpinKitView by ID below the root and throws a NullPointerException naming that ID if it is
 * missing.
 */
package com.priberio.screenrecorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.ybq.android.spinkit.SpinKitView;
import com.priberio.screenrecorder.R;

public final class LoaderDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SpinKitView progressCircularLoading;

  private LoaderDialogBinding(@NonNull FrameLayout rootView,
      @NonNull SpinKitView progressCircularLoading) {
    this.rootView = rootView;
    this.progressCircularLoading = progressCircularLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoaderDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoaderDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This returns the layout's own root because attach is false. parent, if given, only supplies
    // layout parameters, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.loader_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoaderDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.progress_circular_loading;
      SpinKitView progressCircularLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressCircularLoading == null) {
        break missingId;
      }

      // Casting the root to FrameLayout fails with ClassCastException if the layout's root is
      // another type.
      return new LoaderDialogBinding((FrameLayout) rootView, progressCircularLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
