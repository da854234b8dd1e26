/*
 * Wraps the inflated fragment_background_photo layout: apply and back image buttons, a sticker
 * canvas and a menu list. inflate creates the tree without attaching it, attaches it when asked
 * and then calls bind. bind finds each view by ID, in field order, and keeps it in a final field.
 * The first view that cannot be found stops bind with an exception naming that view's ID.
 */
package com.priberio.screenrecorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaopo.flying.sticker.StickerView;

import com.priberio.screenrecorder.R;

/**
 * Holds the views of R.layout.fragment_background_photo. The root must be a LinearLayout, and every
 * field is non-null once bind returns.
 */
public final class FragmentBackgroundPhotoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnApply;

  @NonNull
  public final ImageView btnBack;

  /**
   * The sticker canvas of the photo, typed as the sticker library's StickerView; the view with
   * this ID must be of that type.
   */
  @NonNull
  public final StickerView photoPreview;

  @NonNull
  public final RecyclerView rvItemMenu;

  private FragmentBackgroundPhotoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnApply, @NonNull ImageView btnBack, @NonNull StickerView photoPreview,
      @NonNull RecyclerView rvItemMenu) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.btnBack = btnBack;
    this.photoPreview = photoPreview;
    this.rvItemMenu = rvItemMenu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBackgroundPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBackgroundPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is this layout's root, not the parent.
    View root = inflater.inflate(R.layout.fragment_background_photo, parent, false);
    if (attachToParent) {
      // Attached by hand after inflation, so the same root goes to bind whether or not there is a
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBackgroundPhotoBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup jumps to the throw below with id still set to the ID that was being
    // looked up.
    missingId: {
      id = R.id.btn_apply;
      // findChildViewById looks through the root's children and their subtrees, not the root
      // itself.
      ImageView btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.photo_preview;
      StickerView photoPreview = ViewBindings.findChildViewById(rootView, id);
      if (photoPreview == null) {
        break missingId;
      }

      id = R.id.rv_item_menu;
      RecyclerView rvItemMenu = ViewBindings.findChildViewById(rootView, id);
      if (rvItemMenu == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the root is cast to LinearLayout here.
      return new FragmentBackgroundPhotoBinding((LinearLayout) rootView, btnApply, btnBack,
          photoPreview, rvItemMenu);
    }
    // Names the missing view, as package:id/entry, in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
