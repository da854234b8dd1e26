/*
 * Holds typed references to the twenty required views of the fragment_crop_photo layout, rooted at
 * a LinearLayout, including a CropImageView from the canhub cropper library. The inflate overloads
 * create the view tree and pass it to bind. bind also accepts a root built elsewhere. bind tries
 * each id in a fixed order and builds the binding through the private constructor only if none is
 * missing. Otherwise it throws a NullPointerException carrying the resource name of the first id
 * that was not found. Every field is final and non-null once an instance exists.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.canhub.cropper.CropImageView;
import com.priberio.screenrecorder.R;

/**
 * Fifteen of the fields form five groups of three, with the prefixes item_, btn_ and text_. These
 * share the id suffixes 1_1, 16_9, 4_5, 5_4 and custom. Each of the fifteen must be present on its
 * own for bind to succeed.
 */
public final class FragmentCropPhotoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names drop the underscores from the ids, so btn_1_1 becomes btn11 and btn_16_9 becomes
   * btn169.
   */
  @NonNull
  public final ImageView btn11;

  @NonNull
  public final ImageView btn169;

  @NonNull
  public final ImageView btn45;

  @NonNull
  public final ImageView btn54;

  @NonNull
  public final ImageView btnApply;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnCustom;

  @NonNull
  public final FrameLayout containerActionBar;

  @NonNull
  public final CropImageView cropView;

  @NonNull
  public final LinearLayout item11;

  @NonNull
  public final LinearLayout item169;

  @NonNull
  public final LinearLayout item45;

  @NonNull
  public final LinearLayout item54;

  @NonNull
  public final LinearLayout itemCustom;

  @NonNull
  public final TextView text11;

  @NonNull
  public final TextView text169;

  @NonNull
  public final TextView text45;

  @NonNull
  public final TextView text54;

  @NonNull
  public final TextView textCustom;

  @NonNull
  public final TextView title;

  /**
   * The long parameter list mirrors bind's call one to one. Many parameters share a type, so
   * reordering either side still compiles but mixes up the views.
   */
  private FragmentCropPhotoBinding(@NonNull LinearLayout rootView, @NonNull ImageView btn11,
      @NonNull ImageView btn169, @NonNull ImageView btn45, @NonNull ImageView btn54,
      @NonNull ImageView btnApply, @NonNull ImageView btnBack, @NonNull ImageView btnCustom,
      @NonNull FrameLayout containerActionBar, @NonNull CropImageView cropView,
      @NonNull LinearLayout item11, @NonNull LinearLayout item169, @NonNull LinearLayout item45,
      @NonNull LinearLayout item54, @NonNull LinearLayout itemCustom, @NonNull TextView text11,
      @NonNull TextView text169, @NonNull TextView text45, @NonNull TextView text54,
      @NonNull TextView textCustom, @NonNull TextView title) {
    this.rootView = rootView;
    this.btn11 = btn11;
    this.btn169 = btn169;
    this.btn45 = btn45;
    this.btn54 = btn54;
    this.btnApply = btnApply;
    this.btnBack = btnBack;
    this.btnCustom = btnCustom;
    this.containerActionBar = containerActionBar;
    this.cropView = cropView;
    this.item11 = item11;
    this.item169 = item169;
    this.item45 = item45;
    this.item54 = item54;
    this.itemCustom = itemCustom;
    this.text11 = text11;
    this.text169 = text169;
    this.text45 = text45;
    this.text54 = text54;
    this.textCustom = textCustom;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is neither attached nor given a parent's layout
   * params.
   */
  @NonNull
  public static FragmentCropPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCropPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so attaching stays under the explicit check below. The parent
    // still supplies layout params when it is non-null.
    View root = inflater.inflate(R.layout.fragment_crop_photo, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is invoked on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * All twenty lookups run against the same rootView, in the order written. Example: if text_4_5
   * and title are both absent, the loop of checks stops at text_4_5. The exception names only that
   * id.
   */
  @NonNull
  public static FragmentCropPhotoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is updated before each lookup so that, at any break, it holds exactly the id that
      // returned null.
      id = R.id.btn_1_1;
      ImageView btn11 = ViewBindings.findChildViewById(rootView, id);
      if (btn11 == null) {
        break missingId;
      }

      id = R.id.btn_16_9;
      ImageView btn169 = ViewBindings.findChildViewById(rootView, id);
      if (btn169 == null) {
        break missingId;
      }

      id = R.id.btn_4_5;
      ImageView btn45 = ViewBindings.findChildViewById(rootView, id);
      if (btn45 == null) {
        break missingId;
      }

      id = R.id.btn_5_4;
      ImageView btn54 = ViewBindings.findChildViewById(rootView, id);
      if (btn54 == null) {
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

      id = R.id.btn_custom;
      ImageView btnCustom = ViewBindings.findChildViewById(rootView, id);
      if (btnCustom == null) {
        break missingId;
      }

      id = R.id.container_action_bar;
      FrameLayout containerActionBar = ViewBindings.findChildViewById(rootView, id);
      if (containerActionBar == null) {
        break missingId;
      }

      // The crop widget must be found like every other view; a layout without it cannot be bound
      // at all.
      id = R.id.crop_view;
      CropImageView cropView = ViewBindings.findChildViewById(rootView, id);
      if (cropView == null) {
        break missingId;
      }

      id = R.id.item_1_1;
      LinearLayout item11 = ViewBindings.findChildViewById(rootView, id);
      if (item11 == null) {
        break missingId;
      }

      id = R.id.item_16_9;
      LinearLayout item169 = ViewBindings.findChildViewById(rootView, id);
      if (item169 == null) {
        break missingId;
      }

      id = R.id.item_4_5;
      LinearLayout item45 = ViewBindings.findChildViewById(rootView, id);
      if (item45 == null) {
        break missingId;
      }

      id = R.id.item_5_4;
      LinearLayout item54 = ViewBindings.findChildViewById(rootView, id);
      if (item54 == null) {
        break missingId;
      }

      id = R.id.item_custom;
      LinearLayout itemCustom = ViewBindings.findChildViewById(rootView, id);
      if (itemCustom == null) {
        break missingId;
      }

      id = R.id.text_1_1;
      TextView text11 = ViewBindings.findChildViewById(rootView, id);
      if (text11 == null) {
        break missingId;
      }

      id = R.id.text_16_9;
      TextView text169 = ViewBindings.findChildViewById(rootView, id);
      if (text169 == null) {
        break missingId;
      }

      id = R.id.text_4_5;
      TextView text45 = ViewBindings.findChildViewById(rootView, id);
      if (text45 == null) {
        break missingId;
      }

      id = R.id.text_5_4;
      TextView text54 = ViewBindings.findChildViewById(rootView, id);
      if (text54 == null) {
        break missingId;
      }

      id = R.id.text_custom;
      TextView textCustom = ViewBindings.findChildViewById(rootView, id);
      if (textCustom == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast ties the binding to a LinearLayout root. Any other root type throws a
      // ClassCastException here, after all lookups have passed.
      return new FragmentCropPhotoBinding((LinearLayout) rootView, btn11, btn169, btn45, btn54,
          btnApply, btnBack, btnCustom, containerActionBar, cropView, item11, item169, item45,
          item54, itemCustom, text11, text169, text45, text54, textCustom, title);
    }
    // The numeric id becomes a readable resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
