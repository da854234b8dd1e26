/*
 * Binds activity_edit_video to typed fields for its apply and back buttons, main container, tab
 * strip and ExoPlayer PlayerView. bind looks up the five ids in the order the fields are declared
 * and stops at the first one that is absent. If several views are missing, the exception still
 * names only the first of them.
 */
package com.priberio.screenrecorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.tabs.TabLayout;

import com.priberio.screenrecorder.R;

/**
 * Holds the views of R.layout.activity_edit_video. The root must be a FrameLayout, and every field
 * is non-null once bind returns.
 */
public final class ActivityEditVideoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnApply;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final LinearLayout containerMain;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final PlayerView videoPlayerView;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   */
  private ActivityEditVideoBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnApply,
      @NonNull ImageView btnBack, @NonNull LinearLayout containerMain, @NonNull TabLayout tabLayout,
      @NonNull PlayerView videoPlayerView) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.btnBack = btnBack;
    this.containerMain = containerMain;
    this.tabLayout = tabLayout;
    this.videoPlayerView = videoPlayerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; bind must receive the inflated root, so attaching
    // happens separately.
    View root = inflater.inflate(R.layout.activity_edit_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditVideoBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so when the block is left early id names the view that
    // failed.
    missingId: {
      id = R.id.btn_apply;
      ImageView btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      // For example, if btn_apply is found but btn_back is not, the break happens here and the
      // message names btn_back.
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.container_main;
      LinearLayout containerMain = ViewBindings.findChildViewById(rootView, id);
      if (containerMain == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.video_player_view;
      // findChildViewById searches below the root. A view of the wrong class under this id would
      // fail at this assignment with ClassCastException, not with the missing-view error.
      PlayerView videoPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerView == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the root itself must be a FrameLayout for the
      // cast to hold.
      return new ActivityEditVideoBinding((FrameLayout) rootView, btnApply, btnBack, containerMain,
          tabLayout, videoPlayerView);
    }
    // Turns the failed numeric id into a readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
