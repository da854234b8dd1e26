/*
 * Gives typed access to the twenty-two required views of the fragment_video_crop layout: five
 * ImageView, LinearLayout and TextView groups, the apply and back buttons, a CheckBox, two
 * FrameLayout containers, a CropVideoView and a title. Inflation and binding follow one path.
 * inflate creates the view tree, optionally adds it to a parent, then calls bind. bind resolves
 * the IDs one by one in the order the fields are declared. The result is either a fully populated,
 * immutable instance or an exception for the first missing ID. Callers must keep each view's type
 * in the layout matching the field type, since each lookup is cast.
 */
package com.priberio.screenrecorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priberio.screenrecorder.R;
import com.priberio.videoeditor.cropview.window.CropVideoView;

public final class FragmentVideoCropBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names drop the underscores of their IDs. btn11 is bound from btn_1_1 and btn169 from
   * btn_16_9, so search the layout by ID rather than by field name.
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

  /**
   * Held as a CheckBox, so the view carries a checked state that callers can read or listen to,
   * not just clicks.
   */
  @NonNull
  public final CheckBox btnPauseOrResumeVideo;

  @NonNull
  public final FrameLayout containerActionBar;

  @NonNull
  public final FrameLayout containerCropView;

  /**
   * Looked up as CropVideoView, so the layout must declare that class or a subclass at crop_view.
   */
  @NonNull
  public final CropVideoView cropView;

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
   * Private, with bind as the only caller, so all twenty-three arguments, the root included, have
   * been found and checked for null first.
   */
  private FragmentVideoCropBinding(@NonNull LinearLayout rootView, @NonNull ImageView btn11,
      @NonNull ImageView btn169, @NonNull ImageView btn45, @NonNull ImageView btn54,
      @NonNull ImageView btnApply, @NonNull ImageView btnBack, @NonNull ImageView btnCustom,
      @NonNull CheckBox btnPauseOrResumeVideo, @NonNull FrameLayout containerActionBar,
      @NonNull FrameLayout containerCropView, @NonNull CropVideoView cropView,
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
    this.btnPauseOrResumeVideo = btnPauseOrResumeVideo;
    this.containerActionBar = containerActionBar;
    this.containerCropView = containerCropView;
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
    // Returns the root as its concrete LinearLayout type. This is the same object passed to bind,
    // not a copy or a lookup.
    return rootView;
  }

  @NonNull
  public static FragmentVideoCropBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the root has no parent until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent with attachToRoot false lets the inflater build layout parameters from it
    // while leaving attachment to the check below.
    View root = inflater.inflate(R.layout.fragment_video_crop, parent, false);
    if (attachToParent) {
      // Only valid with a non-null parent; passing true with a null parent fails here before bind
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoCropBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block acts as a single exit for all twenty-two checks. id always holds the ID of
    // the current lookup, so the code after the block knows which one failed. For example, if
    // everything up to btn_custom is found but btn_pause_or_resume_video is not, the exception
    // names btn_pause_or_resume_video and the later IDs stay unchecked. Reordering these steps
    // changes which ID is reported when several are missing.
    missingId: {
      id = R.id.btn_1_1;
      // The generic result is cast to ImageView at this assignment. A view with this ID but of
      // another class throws ClassCastException rather than a missing-view error.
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

      id = R.id.btn_pause_or_resume_video;
      CheckBox btnPauseOrResumeVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnPauseOrResumeVideo == null) {
        break missingId;
      }

      id = R.id.container_action_bar;
      FrameLayout containerActionBar = ViewBindings.findChildViewById(rootView, id);
      if (containerActionBar == null) {
        break missingId;
      }

      id = R.id.container_crop_view;
      FrameLayout containerCropView = ViewBindings.findChildViewById(rootView, id);
      if (containerCropView == null) {
        break missingId;
      }

      id = R.id.crop_view;
      CropVideoView cropView = ViewBindings.findChildViewById(rootView, id);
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

      // Reached only when all twenty-two lookups are non-null. The root is cast to LinearLayout,
      // so a differently typed root throws ClassCastException here.
      return new FragmentVideoCropBinding((LinearLayout) rootView, btn11, btn169, btn45, btn54,
          btnApply, btnBack, btnCustom, btnPauseOrResumeVideo, containerActionBar,
          containerCropView, cropView, item11, item169, item45, item54, itemCustom, text11, text169,
          text45, text54, textCustom, title);
    }
    // Converts the failing numeric ID to its package:type/entry resource name, so the exception
    // message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
