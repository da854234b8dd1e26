/*
 * Binds the item_color_menu_paint layout: a CardView root holding one required image_selected
 * ImageView. inflate builds the tree from the layout resource, and bind either finds that child
 * and builds the binding or throws with the child's resource name.
 */
package com.priberio.screenrecorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priberio.screenrecorder.R;

public final class ItemColorMenuPaintBinding implements ViewBinding {
  /**
   * bind casts the root to CardView, so the layout's root element must be a CardView or a
   * subclass.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imageSelected;

  private ItemColorMenuPaintBinding(@NonNull CardView rootView, @NonNull ImageView imageSelected) {
    this.rootView = rootView;
    this.imageSelected = imageSelected;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemColorMenuPaintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only to generate layout params. Attaching happens through addView when
   * attachToParent is true, which requires a non-null parent.
   */
  @NonNull
  public static ItemColorMenuPaintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_color_menu_paint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemColorMenuPaintBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    // With a single lookup, a break can only mean image_selected is absent, so the thrown message
    // always names that id.
    missingId: {
      id = R.id.image_selected;
      ImageView imageSelected = ViewBindings.findChildViewById(rootView, id);
      if (imageSelected == null) {
        break missingId;
      }

      return new ItemColorMenuPaintBinding((CardView) rootView, imageSelected);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
