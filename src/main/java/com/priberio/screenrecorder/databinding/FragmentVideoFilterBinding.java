/*
 * Gives typed access to the eight required views of the fragment_video_filter layout, among them a
 * MovieWrapperView, a RecyclerView and a CheckBox. inflate creates the view tree from that layout,
 * adds it to a parent only when asked, and passes the root to bind. bind finds each view by ID in
 * a fixed order and builds the instance only when all are present. Otherwise it throws naming the
 * first missing ID. Instances are immutable holders of these references.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priberio.screenrecorder.R;
import com.priberio.videoeditor.filter.MovieWrapperView;

public final class FragmentVideoFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnApply;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final CheckBox btnPauseOrResumeVideo;

  @NonNull
  public final FrameLayout containerActionBar;

  @NonNull
  public final FrameLayout layoutContainer;

  @NonNull
  public final MovieWrapperView layoutMovieWrapper;

  /**
   * Only the RecyclerView itself is bound. No adapter or layout manager is set here, so the caller
   * must supply them.
   */
  @NonNull
  public final RecyclerView rvMenuFilter;

  @NonNull
  public final TextView title;

  private FragmentVideoFilterBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnApply,
      @NonNull ImageView btnBack, @NonNull CheckBox btnPauseOrResumeVideo,
      @NonNull FrameLayout containerActionBar, @NonNull FrameLayout layoutContainer,
      @NonNull MovieWrapperView layoutMovieWrapper, @NonNull RecyclerView rvMenuFilter,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.btnBack = btnBack;
    this.btnPauseOrResumeVideo = btnPauseOrResumeVideo;
    this.containerActionBar = containerActionBar;
    this.layoutContainer = layoutContainer;
    this.layoutMovieWrapper = layoutMovieWrapper;
    this.rvMenuFilter = rvMenuFilter;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, leaving the caller to place the returned root in a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can use it for layout
    // parameters. Adding the view happens only in the check below, which needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_video_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoFilterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Setting id before each lookup means a break leaves it holding the ID that was not found. If
    // btn_apply and btn_back exist but btn_pause_or_resume_video does not, the exception names
    // btn_pause_or_resume_video and the last five IDs are never looked up.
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

      id = R.id.layout_container;
      FrameLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainer == null) {
        break missingId;
      }

      id = R.id.layout_movie_wrapper;
      // The lookup result is cast to MovieWrapperView here, so a view with this ID of another
      // class throws ClassCastException.
      MovieWrapperView layoutMovieWrapper = ViewBindings.findChildViewById(rootView, id);
      if (layoutMovieWrapper == null) {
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

      // Casting the root to LinearLayout makes bind fail with ClassCastException for any other
      // root type, even when every child is present.
      return new FragmentVideoFilterBinding((LinearLayout) rootView, btnApply, btnBack,
          btnPauseOrResumeVideo, containerActionBar, layoutContainer, layoutMovieWrapper,
          rvMenuFilter, title);
    }
    // Resolves the failing ID to its package:type/entry name so the exception message says which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
