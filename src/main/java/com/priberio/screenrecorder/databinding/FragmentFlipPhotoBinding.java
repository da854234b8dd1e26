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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.canhub.cropper.CropImageView;
import com.priberio.screenrecorder.R;

/**
 * Holds nine required child views of the flip-and-rotate photo screen, including a CropImageView
 * from the com.canhub.cropper library. inflate builds the layout and hands it to bind. bind
 * resolves each ID in turn and either returns a filled instance or throws for the first absent
 * view. Instances are immutable, and the private constructor means bind is the only way to get
 * one, so no field is ever null.
 */
public final class FragmentFlipPhotoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnApply;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final FrameLayout containerActionBar;

  @NonNull
  public final CropImageView cropView;

  @NonNull
  public final LinearLayout itemFlipHorizontal;

  @NonNull
  public final LinearLayout itemFlipVertical;

  @NonNull
  public final LinearLayout itemRotateLeft;

  @NonNull
  public final LinearLayout itemRotateRight;

  @NonNull
  public final TextView title;

  /**
   * Receives views that bind has already found and checked, in the same order as the lookups.
   */
  private FragmentFlipPhotoBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnApply,
      @NonNull ImageView btnBack, @NonNull FrameLayout containerActionBar,
      @NonNull CropImageView cropView, @NonNull LinearLayout itemFlipHorizontal,
      @NonNull LinearLayout itemFlipVertical, @NonNull LinearLayout itemRotateLeft,
      @NonNull LinearLayout itemRotateRight, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.btnBack = btnBack;
    this.containerActionBar = containerActionBar;
    this.cropView = cropView;
    this.itemFlipHorizontal = itemFlipHorizontal;
    this.itemFlipVertical = itemFlipVertical;
    this.itemRotateLeft = itemRotateLeft;
    this.itemRotateRight = itemRotateRight;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFlipPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFlipPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the new root rather than parent, while parent, when
    // given, still supplies layout params for it.
    View root = inflater.inflate(R.layout.fragment_flip_photo, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFlipPhotoBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its ID left in id.
    int id;
    // Nine lookups run in sequence, and each one overwrites id before searching. For example, if
    // item_rotate_left is missing, the first six views resolve, the seventh returns null, and the
    // break leaves id equal to R.id.item_rotate_left.
    missingId: {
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

      id = R.id.crop_view;
      // findChildViewById searches rootView's descendants and casts to the declared type, so a
      // view with this ID that is not a CropImageView would throw a ClassCastException rather than
      // count as missing.
      CropImageView cropView = ViewBindings.findChildViewById(rootView, id);
      if (cropView == null) {
        break missingId;
      }

      id = R.id.item_flip_horizontal;
      LinearLayout itemFlipHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (itemFlipHorizontal == null) {
        break missingId;
      }

      id = R.id.item_flip_vertical;
      LinearLayout itemFlipVertical = ViewBindings.findChildViewById(rootView, id);
      if (itemFlipVertical == null) {
        break missingId;
      }

      id = R.id.item_rotate_left;
      LinearLayout itemRotateLeft = ViewBindings.findChildViewById(rootView, id);
      if (itemRotateLeft == null) {
        break missingId;
      }

      id = R.id.item_rotate_right;
      LinearLayout itemRotateRight = ViewBindings.findChildViewById(rootView, id);
      if (itemRotateRight == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView itself must be a LinearLayout, or this cast throws after all the child lookups
      // have passed.
      return new FragmentFlipPhotoBinding((LinearLayout) rootView, btnApply, btnBack,
          containerActionBar, cropView, itemFlipHorizontal, itemFlipVertical, itemRotateLeft,
          itemRotateRight, title);
    }
    // Reached only through a break. The resource name spells out the missing ID, such as one
    // ending in id/item_rotate_left, so the failure points at the layout entry rather than a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
