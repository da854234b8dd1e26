/*
 * Binds the item_banner layout, whose only bound view is its RelativeLayout root. bind looks up no
 * child, so it never reads resource ids and cannot fail for a missing child.
 */
package com.priberio.screenrecorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.priberio.screenrecorder.R;

public final class ItemBannerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the same object as rootView, because bind passes the single cast root for both
   * constructor arguments.
   */
  @NonNull
  public final RelativeLayout parent;

  private ItemBannerBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout parent) {
    this.rootView = rootView;
    this.parent = parent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Rejects a null rootView with an explicit NullPointerException before casting. A root that is
   * not a RelativeLayout fails at the cast with ClassCastException.
   */
  @NonNull
  public static ItemBannerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RelativeLayout parent = (RelativeLayout) rootView;

    return new ItemBannerBinding((RelativeLayout) rootView, parent);
  }
}
