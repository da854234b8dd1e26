/*
 * Binds the item_menu_background layout: a LinearLayout root with an apply ImageView and a
 * CardView for the color. inflate builds the tree from the layout resource, and bind looks up both
 * children in order. bind returns a binding only when both exist; otherwise it throws naming the
 * first one missing.
 */
package com.priberio.screenrecorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priberio.screenrecorder.R;

public final class ItemMenuBackgroundBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView apply;

  /**
   * A CardView child distinct from the root. Its lookup result is cast when bind assigns it, so
   * another type under card_color throws ClassCastException.
   */
  @NonNull
  public final CardView cardColor;

  private ItemMenuBackgroundBinding(@NonNull LinearLayout rootView, @NonNull ImageView apply,
      @NonNull CardView cardColor) {
    this.rootView = rootView;
    this.apply = apply;
    this.cardColor = cardColor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is only consulted to build layout params for the root. Attaching is an explicit
   * addView when requested, so true needs a non-null parent.
   */
  @NonNull
  public static ItemMenuBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_menu_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuBackgroundBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    // apply is resolved before card_color. A missing apply stops the search at once, so card_color
    // is never checked and the message names apply.
    missingId: {
      id = R.id.apply;
      ImageView apply = ViewBindings.findChildViewById(rootView, id);
      if (apply == null) {
        break missingId;
      }

      id = R.id.card_color;
      CardView cardColor = ViewBindings.findChildViewById(rootView, id);
      if (cardColor == null) {
        break missingId;
      }

      return new ItemMenuBackgroundBinding((LinearLayout) rootView, apply, cardColor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
