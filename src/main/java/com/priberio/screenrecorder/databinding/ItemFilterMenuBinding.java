/*
 * Binds the item_filter_menu layout, a LinearLayout root with a thumbnail ImageView and a name
 * TextView. inflate creates the tree from the layout resource, then bind resolves both children by
 * id. The binding is built only if both are found; otherwise bind throws naming the first one
 * absent.
 */
package com.priberio.screenrecorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priberio.screenrecorder.R;

public final class ItemFilterMenuBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so a different root type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView itemThumb;

  @NonNull
  public final TextView textName;

  private ItemFilterMenuBinding(@NonNull LinearLayout rootView, @NonNull ImageView itemThumb,
      @NonNull TextView textName) {
    this.rootView = rootView;
    this.itemThumb = itemThumb;
    this.textName = textName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilterMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only shapes the root's layout params during inflation. Attaching is a separate
   * addView call that needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static ItemFilterMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_filter_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilterMenuBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    // Lookups run item_thumb then text_name. If item_thumb exists but text_name does not, id is
    // left at R.id.text_name and the message names text_name. If both are missing, only item_thumb
    // is reported.
    missingId: {
      id = R.id.item_thumb;
      ImageView itemThumb = ViewBindings.findChildViewById(rootView, id);
      if (itemThumb == null) {
        break missingId;
      }

      id = R.id.text_name;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      return new ItemFilterMenuBinding((LinearLayout) rootView, itemThumb, textName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
