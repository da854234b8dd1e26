/*
 * Gives typed access to the views of the fragment_sticker_photo layout. Both inflate overloads
 * inflate that layout and pass its root to bind, which looks up six required child views by ID in
 * a fixed order. It then either builds an instance or throws an exception naming the first ID it
 * could not find. Every field is final and assigned once, so a binding keeps the same view
 * references for its whole life.
 */
package com.priberio.screenrecorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priberio.screenrecorder.R;
import com.xiaopo.flying.sticker.StickerView;

public final class FragmentStickerPhotoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView btnAddSticker;

  @NonNull
  public final ImageView btnApply;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final FrameLayout containerActionBar;

  @NonNull
  public final StickerView stickerView;

  @NonNull
  public final TextView title;

  /**
   * Private so that bind is the only way to create an instance, which guarantees every field is
   * non-null when a caller reads it.
   */
  private FragmentStickerPhotoBinding(@NonNull LinearLayout rootView,
      @NonNull CardView btnAddSticker, @NonNull ImageView btnApply, @NonNull ImageView btnBack,
      @NonNull FrameLayout containerActionBar, @NonNull StickerView stickerView,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.btnAddSticker = btnAddSticker;
    this.btnApply = btnApply;
    this.btnBack = btnBack;
    this.containerActionBar = containerActionBar;
    this.stickerView = stickerView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStickerPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStickerPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_sticker_photo, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStickerPhotoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before the lookup, so a break leaves id holding the ID that
    // failed. For example, if btn_add_sticker is found but btn_apply is not, the exception names
    // btn_apply and the remaining four IDs are never checked.
    missingId: {
      id = R.id.btn_add_sticker;
      CardView btnAddSticker = ViewBindings.findChildViewById(rootView, id);
      if (btnAddSticker == null) {
        break missingId;
      }

      id = R.id.btn_apply;
      ImageView btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.container_action_bar;
      FrameLayout containerActionBar = ViewBindings.findChildViewById(rootView, id);
      if (containerActionBar == null) {
        break missingId;
      }

      id = R.id.sticker_view;
      StickerView stickerView = ViewBindings.findChildViewById(rootView, id);
      if (stickerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root itself is cast to LinearLayout, so a root of another class throws
      // ClassCastException even when all six children exist.
      return new FragmentStickerPhotoBinding((LinearLayout) rootView, btnAddSticker, btnApply,
          btnBack, containerActionBar, stickerView, title);
    }
    // Turns the numeric ID into its package:type/entry name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
