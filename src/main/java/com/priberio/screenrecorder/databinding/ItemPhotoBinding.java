/*
 * Binds the item_photo layout: a CardView root with a thumbnail container, a menu icon, a name
 * label and a thumbnail image. inflate creates the tree from the layout resource and passes the
 * root to bind. bind resolves the four children by id in field order, building the binding only if
 * all exist. Otherwise it throws with the name of the first one absent.
 */
package com.priberio.screenrecorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priberio.screenrecorder.R;

public final class ItemPhotoBinding implements ViewBinding {
  /**
   * bind obtains this by casting the root to CardView. The layout's root element must therefore be
   * a CardView or a subclass.
   */
  @NonNull
  private final CardView rootView;

  /**
   * A second CardView nested under the root and a different object from rootView. bind finds it by
   * id, whereas the root comes from a cast.
   */
  @NonNull
  public final CardView containerThumb;

  @NonNull
  public final ImageView menu;

  @NonNull
  public final TextView namePhoto;

  @NonNull
  public final ImageView thumbPhoto;

  private ItemPhotoBinding(@NonNull CardView rootView, @NonNull CardView containerThumb,
      @NonNull ImageView menu, @NonNull TextView namePhoto, @NonNull ImageView thumbPhoto) {
    this.rootView = rootView;
    this.containerThumb = containerThumb;
    this.menu = menu;
    this.namePhoto = namePhoto;
    this.thumbPhoto = thumbPhoto;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, giving a detached root without container layout params.
   */
  @NonNull
  public static ItemPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhotoBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    // Lookups run container_thumb, menu, name_photo, then thumb_photo. If only name_photo is
    // missing, id ends as R.id.name_photo, and the two views already found are dropped.
    missingId: {
      id = R.id.container_thumb;
      CardView containerThumb = ViewBindings.findChildViewById(rootView, id);
      if (containerThumb == null) {
        break missingId;
      }

      id = R.id.menu;
      ImageView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.name_photo;
      TextView namePhoto = ViewBindings.findChildViewById(rootView, id);
      if (namePhoto == null) {
        break missingId;
      }

      id = R.id.thumb_photo;
      ImageView thumbPhoto = ViewBindings.findChildViewById(rootView, id);
      if (thumbPhoto == null) {
        break missingId;
      }

      // Reached only when all four lookups returned views.
      return new ItemPhotoBinding((CardView) rootView, containerThumb, menu, namePhoto, thumbPhoto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
