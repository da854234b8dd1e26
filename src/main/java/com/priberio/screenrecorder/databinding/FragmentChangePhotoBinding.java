/*
 * Holds typed references to the six required views of the fragment_change_photo layout, under a
 * LinearLayout root. Both inflate overloads funnel into bind, which can also be called on a root
 * inflated elsewhere. bind resolves the ids in a fixed order and throws a NullPointerException
 * naming the first id it cannot find. So an instance exists only when all six views were found.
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

/**
 * Fields are final and set once in the private constructor. They stay valid as long as the wrapped
 * view tree is in use.
 */
public final class FragmentChangePhotoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnApply;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final CardView btnChangePhoto;

  @NonNull
  public final FrameLayout containerActionBar;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView title;

  /**
   * Only bind calls this, with views already checked for null, in the same order as the
   * parameters.
   */
  private FragmentChangePhotoBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnApply,
      @NonNull ImageView btnBack, @NonNull CardView btnChangePhoto,
      @NonNull FrameLayout containerActionBar, @NonNull ImageView imageView,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.btnBack = btnBack;
    this.btnChangePhoto = btnChangePhoto;
    this.containerActionBar = containerActionBar;
    this.imageView = imageView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced to false so the inflater only reads layout params from the parent.
    // The manual addView below then attaches the root when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_change_photo, parent, false);
    // Requires a non-null parent whenever attachToParent is true. The one-argument overload always
    // passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups follow the order written below, which decides which id is reported when several are
   * missing. With both btn_apply and title absent, only btn_apply appears in the exception.
   */
  @NonNull
  public static FragmentChangePhotoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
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

      id = R.id.btn_change_photo;
      CardView btnChangePhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnChangePhoto == null) {
        break missingId;
      }

      id = R.id.container_action_bar;
      FrameLayout containerActionBar = ViewBindings.findChildViewById(rootView, id);
      if (containerActionBar == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast even though every child was found.
      return new FragmentChangePhotoBinding((LinearLayout) rootView, btnApply, btnBack,
          btnChangePhoto, containerActionBar, imageView, title);
    }
    // Converts the last id tried into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
