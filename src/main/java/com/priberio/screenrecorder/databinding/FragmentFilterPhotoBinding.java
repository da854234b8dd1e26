/*
 * Wraps the filter-photo screen's view tree in one object that holds a typed, non-null reference
 * to each of six required children. Both inflate overloads end in bind, which looks up every ID in
 * a fixed order. bind either builds the object or throws, naming the first ID it could not find.
 * Callers then reach child views through the public fields and place getRoot on screen.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priberio.screenrecorder.R;

/**
 * The constructor is private, so instances come only from bind, and every field below has already
 * passed a null check there.
 */
public final class FragmentFilterPhotoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnApply;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final FrameLayout containerActionBar;

  @NonNull
  public final ImageView filterPreview;

  @NonNull
  public final RecyclerView rvMenuFilter;

  @NonNull
  public final TextView title;

  /**
   * Only reached once all six lookups in bind have succeeded, so none of these arguments can be
   * null.
   */
  private FragmentFilterPhotoBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnApply,
      @NonNull ImageView btnBack, @NonNull FrameLayout containerActionBar,
      @NonNull ImageView filterPreview, @NonNull RecyclerView rvMenuFilter,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.btnBack = btnBack;
    this.containerActionBar = containerActionBar;
    this.filterPreview = filterPreview;
    this.rvMenuFilter = rvMenuFilter;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilterPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilterPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from parent while still
    // returning the inflated root; inflating with attach set to true would return parent instead.
    View root = inflater.inflate(R.layout.fragment_filter_photo, parent, false);
    // The root is attached by hand after inflation, so when attachToParent is true, parent must be
    // non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilterPhotoBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its ID left in id.
    int id;
    // Lookups run in the order listed, so if both btn_back and title are absent, btn_back is the
    // ID reported, because the block is left at the first gap.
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

      id = R.id.filter_preview;
      ImageView filterPreview = ViewBindings.findChildViewById(rootView, id);
      if (filterPreview == null) {
        break missingId;
      }

      id = R.id.rv_menu_filter;
      RecyclerView rvMenuFilter = ViewBindings.findChildViewById(rootView, id);
      if (rvMenuFilter == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast fails with a ClassCastException if the view passed in is not a LinearLayout, even
      // when every child was found.
      return new FragmentFilterPhotoBinding((LinearLayout) rootView, btnApply, btnBack,
          containerActionBar, filterPreview, rvMenuFilter, title);
    }
    // getResourceName turns the numeric ID into its package:type/entry form, so a missing back
    // button yields a message ending in id/btn_back.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
