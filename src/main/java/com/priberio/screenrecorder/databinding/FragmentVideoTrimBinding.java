/*
 * Binds the fragment_video_trim layout to typed fields through the same path. inflate builds the
 * tree from the layout resource and hands the root to bind. bind resolves every required child by
 * id or throws, naming the first one missing. The private constructor only stores the checked
 * views, so a binding always refers to views inside the single tree passed to bind.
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
import com.priberio.videoeditor.trimview.VideoTrimmerView;

public final class FragmentVideoTrimBinding implements ViewBinding {
  /**
   * bind casts the supplied root to LinearLayout, so the layout's root element must be one, or
   * bind throws ClassCastException.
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
   * Must be a VideoTrimmerView or a subclass in the layout. The lookup result is cast when bind
   * assigns it, so another type throws ClassCastException.
   */
  @NonNull
  public final VideoTrimmerView myVideoTrimmerView;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final TextView textTrimDuration;

  @NonNull
  public final TextView textTrimStartTime;

  @NonNull
  public final TextView title;

  private FragmentVideoTrimBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnApply,
      @NonNull ImageView btnBack, @NonNull CheckBox btnPauseOrResumeVideo,
      @NonNull FrameLayout containerActionBar, @NonNull VideoTrimmerView myVideoTrimmerView,
      @NonNull PlayerView playerView, @NonNull TextView textTrimDuration,
      @NonNull TextView textTrimStartTime, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.btnBack = btnBack;
    this.btnPauseOrResumeVideo = btnPauseOrResumeVideo;
    this.containerActionBar = containerActionBar;
    this.myVideoTrimmerView = myVideoTrimmerView;
    this.playerView = playerView;
    this.textTrimDuration = textTrimDuration;
    this.textTrimStartTime = textTrimStartTime;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached and without a parent, so no container layout params are applied to the root.
   */
  @NonNull
  public static FragmentVideoTrimBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent serves the inflater only for generating layout params. Attaching is a separate
   * addView call, so passing true with a null parent is not allowed.
   */
  @NonNull
  public static FragmentVideoTrimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_video_trim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the nine required children in field order and stops at the first absent one, so one
   * call reports at most one missing id.
   */
  @NonNull
  public static FragmentVideoTrimBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    // Because id is set before each lookup, it names the failed view after a break. If
    // my_video_trimmer_view is absent, id holds R.id.my_video_trimmer_view, and the four views
    // found before it are discarded.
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

      id = R.id.my_video_trimmer_view;
      VideoTrimmerView myVideoTrimmerView = ViewBindings.findChildViewById(rootView, id);
      if (myVideoTrimmerView == null) {
        break missingId;
      }

      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.text_trim_duration;
      TextView textTrimDuration = ViewBindings.findChildViewById(rootView, id);
      if (textTrimDuration == null) {
        break missingId;
      }

      id = R.id.text_trim_start_time;
      TextView textTrimStartTime = ViewBindings.findChildViewById(rootView, id);
      if (textTrimStartTime == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null views.
      return new FragmentVideoTrimBinding((LinearLayout) rootView, btnApply, btnBack,
          btnPauseOrResumeVideo, containerActionBar, myVideoTrimmerView, playerView,
          textTrimDuration, textTrimStartTime, title);
    }
    // Converts the failing id into its qualified resource name so the message shows a readable id
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
