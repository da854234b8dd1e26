/*
 * Holds typed references to the views of the fragment_blur_photo layout, whose root is a
 * LinearLayout. Callers either inflate the layout through one of the two inflate overloads, both
 * of which end in bind, or hand an already inflated root straight to bind. bind looks up thirteen
 * required child ids in a fixed order. It builds the instance through the private constructor only
 * when every lookup succeeds. The first missing id stops the lookups and becomes a
 * NullPointerException naming that resource. Once built, every field is final and points at a view
 * inside the root's tree.
 */
package com.priberio.screenrecorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.contentarcade.adnan.shapedblurlibrary.view.ShapeLayout;
import com.priberio.screenrecorder.R;

/**
 * Callers reach the views through the public final fields and reach the root through getRoot. The
 * only ways to get an instance are the static inflate and bind methods, so no instance exists with
 * an unresolved view.
 */
public final class FragmentBlurPhotoBinding implements ViewBinding {
  /**
   * The root is kept private and exposed only through getRoot, which gives it the narrower
   * LinearLayout type that bind casts to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeekBar blurAreaSeekbar;

  @NonNull
  public final FrameLayout blurPreviewLayout;

  @NonNull
  public final SeekBar blurRadiusSeekbar;

  @NonNull
  public final ImageView blurredImageView;

  @NonNull
  public final ImageView btnApply;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnCircle;

  @NonNull
  public final ImageView btnRectangle;

  @NonNull
  public final ImageView btnStarShape;

  @NonNull
  public final ImageView btnTriangle;

  @NonNull
  public final ImageView rootImage;

  @NonNull
  public final ShapeLayout shapeLayoutOverlay;

  @NonNull
  public final TextView title;

  /**
   * Private, so the only caller is bind, which calls it after every lookup has returned non-null.
   * The argument order must match bind's call exactly, because several parameters share a type and
   * a swap would still compile.
   */
  private FragmentBlurPhotoBinding(@NonNull LinearLayout rootView, @NonNull SeekBar blurAreaSeekbar,
      @NonNull FrameLayout blurPreviewLayout, @NonNull SeekBar blurRadiusSeekbar,
      @NonNull ImageView blurredImageView, @NonNull ImageView btnApply, @NonNull ImageView btnBack,
      @NonNull ImageView btnCircle, @NonNull ImageView btnRectangle, @NonNull ImageView btnStarShape,
      @NonNull ImageView btnTriangle, @NonNull ImageView rootImage,
      @NonNull ShapeLayout shapeLayoutOverlay, @NonNull TextView title) {
    this.rootView = rootView;
    this.blurAreaSeekbar = blurAreaSeekbar;
    this.blurPreviewLayout = blurPreviewLayout;
    this.blurRadiusSeekbar = blurRadiusSeekbar;
    this.blurredImageView = blurredImageView;
    this.btnApply = btnApply;
    this.btnBack = btnBack;
    this.btnCircle = btnCircle;
    this.btnRectangle = btnRectangle;
    this.btnStarShape = btnStarShape;
    this.btnTriangle = btnTriangle;
    this.rootImage = rootImage;
    this.shapeLayoutOverlay = shapeLayoutOverlay;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form for a root with no parent. It forwards null and false, so the result is never
   * attached and the inflater gets no parent to take layout params from.
   */
  @NonNull
  public static FragmentBlurPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBlurPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed in, but attachToRoot is forced to false. The inflater can then build
    // the root's layout params from the parent without adding the root to it. Attaching, if asked
    // for, happens separately below.
    View root = inflater.inflate(R.layout.fragment_blur_photo, parent, false);
    // An attachToParent of true needs a non-null parent, because addView is called on parent
    // directly. The one-argument overload never reaches this call, since it passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so the returned object wraps the same root view that now
    // sits in the parent.
    return bind(root);
  }

  /**
   * Works on any root whose subtree holds the required ids, whether inflate produced it or it came
   * from elsewhere. Example: if blur_area_seekbar is found but blur_preview_layout is not, id
   * still holds R.id.blur_preview_layout at the break. The exception then names that id, and no
   * later lookup runs.
   */
  @NonNull
  public static FragmentBlurPhotoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.blur_area_seekbar;
      SeekBar blurAreaSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (blurAreaSeekbar == null) {
        break missingId;
      }

      id = R.id.blur_preview_layout;
      FrameLayout blurPreviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (blurPreviewLayout == null) {
        break missingId;
      }

      id = R.id.blur_radius_seekbar;
      SeekBar blurRadiusSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (blurRadiusSeekbar == null) {
        break missingId;
      }

      id = R.id.blurred_image_view;
      ImageView blurredImageView = ViewBindings.findChildViewById(rootView, id);
      if (blurredImageView == null) {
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

      id = R.id.btn_circle;
      ImageView btnCircle = ViewBindings.findChildViewById(rootView, id);
      if (btnCircle == null) {
        break missingId;
      }

      id = R.id.btn_rectangle;
      ImageView btnRectangle = ViewBindings.findChildViewById(rootView, id);
      if (btnRectangle == null) {
        break missingId;
      }

      id = R.id.btn_star_shape;
      ImageView btnStarShape = ViewBindings.findChildViewById(rootView, id);
      if (btnStarShape == null) {
        break missingId;
      }

      id = R.id.btn_triangle;
      ImageView btnTriangle = ViewBindings.findChildViewById(rootView, id);
      if (btnTriangle == null) {
        break missingId;
      }

      id = R.id.root_image;
      ImageView rootImage = ViewBindings.findChildViewById(rootView, id);
      if (rootImage == null) {
        break missingId;
      }

      id = R.id.shape_layout_overlay;
      ShapeLayout shapeLayoutOverlay = ViewBindings.findChildViewById(rootView, id);
      if (shapeLayoutOverlay == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires rootView itself to be a LinearLayout, matching getRoot's return type. A
      // root of another type passes every lookup and then fails here with a ClassCastException.
      return new FragmentBlurPhotoBinding((LinearLayout) rootView, blurAreaSeekbar,
          blurPreviewLayout, blurRadiusSeekbar, blurredImageView, btnApply, btnBack, btnCircle,
          btnRectangle, btnStarShape, btnTriangle, rootImage, shapeLayoutOverlay, title);
    }
    // getResourceName turns the numeric id into its package:type/entry name. The exception text
    // therefore shows a readable name instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
