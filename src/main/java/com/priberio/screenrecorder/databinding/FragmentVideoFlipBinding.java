/*
 * Binds the fragment_video_flip layout to typed fields. The inflate overloads build the view tree
 * from the layout resource and pass its root to bind. bind looks up each required child by id and
 * either builds the binding or throws, naming the first child it could not find. Fields are set
 * once in the private constructor, so every instance holds non-null references into the one tree
 * it was bound from.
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

import com.google.android.exoplayer2.ui.PlayerView;
import com.priberio.screenrecorder.R;
import com.priberio.videoeditor.flip.RotateLayout;

public final class FragmentVideoFlipBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts the view it receives to LinearLayout, so a layout whose
   * root is another type fails there with a ClassCastException.
   */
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

  /**
   * The layout's container_video element must be a RotateLayout or a subclass. The generic lookup
   * result is cast when bind assigns it, so any other type throws ClassCastException.
   */
  @NonNull
  public final RotateLayout containerVideo;

  @NonNull
  public final LinearLayout itemFlipHorizontal;

  @NonNull
  public final LinearLayout itemFlipVertical;

  @NonNull
  public final LinearLayout itemRotateLeft;

  @NonNull
  public final LinearLayout itemRotateRight;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final TextView title;

  /**
   * Only bind calls this, and only after every child lookup has returned a non-null view.
   */
  private FragmentVideoFlipBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnApply,
      @NonNull ImageView btnBack, @NonNull CheckBox btnPauseOrResumeVideo,
      @NonNull FrameLayout containerActionBar, @NonNull RotateLayout containerVideo,
      @NonNull LinearLayout itemFlipHorizontal, @NonNull LinearLayout itemFlipVertical,
      @NonNull LinearLayout itemRotateLeft, @NonNull LinearLayout itemRotateRight,
      @NonNull PlayerView playerView, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.btnBack = btnBack;
    this.btnPauseOrResumeVideo = btnPauseOrResumeVideo;
    this.containerActionBar = containerActionBar;
    this.containerVideo = containerVideo;
    this.itemFlipHorizontal = itemFlipHorizontal;
    this.itemFlipVertical = itemFlipVertical;
    this.itemRotateLeft = itemRotateLeft;
    this.itemRotateRight = itemRotateRight;
    this.playerView = playerView;
    this.title = title;
  }

  /**
   * Returns the exact root view that bind received, not a copy.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * detached.
   */
  @NonNull
  public static FragmentVideoFlipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only so the root's layout params are generated for that
   * container. The root is then attached with addView if requested, so attachToParent true
   * requires a non-null parent.
   */
  @NonNull
  public static FragmentVideoFlipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_video_flip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the eleven required children in field order. The first lookup that returns null ends
   * the search, so only one missing id is reported even when several are absent.
   */
  @NonNull
  public static FragmentVideoFlipBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    // Each id is stored before its lookup, so after a break it still names the view that failed.
    // For example, a missing btn_back leaves id equal to R.id.btn_back, and the btnApply already
    // found is dropped.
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

      id = R.id.container_video;
      RotateLayout containerVideo = ViewBindings.findChildViewById(rootView, id);
      if (containerVideo == null) {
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

      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root cast happens here, after all children
      // were found.
      return new FragmentVideoFlipBinding((LinearLayout) rootView, btnApply, btnBack,
          btnPauseOrResumeVideo, containerActionBar, containerVideo, itemFlipHorizontal,
          itemFlipVertical, itemRotateLeft, itemRotateRight, playerView, title);
    }
    // getResourceName turns the numeric id into its qualified package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
