/*
 * Holds typed references to the views of the item_video layout: a CardView root with three image
 * views, three text views and an inner CardView. Both inflate overloads create the view tree and
 * pass its root to bind. bind looks up each child by its resource ID in a fixed order and builds
 * the instance only when all seven are found; otherwise it throws, naming the first ID it could
 * not find. The fields never change after construction, and getRoot returns the same view that was
 * passed to bind.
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

public final class ItemVideoBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView btnOptionMenu;

  @NonNull
  public final ImageView btnShare;

  @NonNull
  public final CardView component1;

  @NonNull
  public final TextView nameVideo;

  @NonNull
  public final TextView sizeVideo;

  @NonNull
  public final ImageView thumbVideo;

  @NonNull
  public final TextView timeVideo;

  private ItemVideoBinding(@NonNull CardView rootView, @NonNull ImageView btnOptionMenu,
      @NonNull ImageView btnShare, @NonNull CardView component1, @NonNull TextView nameVideo,
      @NonNull TextView sizeVideo, @NonNull ImageView thumbVideo, @NonNull TextView timeVideo) {
    this.rootView = rootView;
    this.btnOptionMenu = btnOptionMenu;
    this.btnShare = btnShare;
    this.component1 = component1;
    this.nameVideo = nameVideo;
    this.sizeVideo = sizeVideo;
    this.thumbVideo = thumbVideo;
    this.timeVideo = timeVideo;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than the parent,
    // which is what bind needs; the parent still supplies layout parameters, and attaching is then
    // done by hand. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.item_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the last ID tried, so a break from any check leaves the missing view's ID in
    // place for the error message below.
    missingId: {
      id = R.id.btn_option_menu;
      ImageView btnOptionMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnOptionMenu == null) {
        break missingId;
      }

      id = R.id.btn_share;
      ImageView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.component_1;
      CardView component1 = ViewBindings.findChildViewById(rootView, id);
      if (component1 == null) {
        break missingId;
      }

      id = R.id.name_video;
      TextView nameVideo = ViewBindings.findChildViewById(rootView, id);
      if (nameVideo == null) {
        break missingId;
      }

      id = R.id.size_video;
      TextView sizeVideo = ViewBindings.findChildViewById(rootView, id);
      if (sizeVideo == null) {
        break missingId;
      }

      id = R.id.thumb_video;
      ImageView thumbVideo = ViewBindings.findChildViewById(rootView, id);
      if (thumbVideo == null) {
        break missingId;
      }

      id = R.id.time_video;
      TextView timeVideo = ViewBindings.findChildViewById(rootView, id);
      if (timeVideo == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a CardView; any other root type throws
      // ClassCastException here rather than the missing-view error.
      return new ItemVideoBinding((CardView) rootView, btnOptionMenu, btnShare, component1,
          nameVideo, sizeVideo, thumbVideo, timeVideo);
    }
    // Example: if btn_option_menu is found but btn_share is not, id is still R.id.btn_share here,
    // and the message ends with that ID's full resource name in the package:id/btn_share form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
