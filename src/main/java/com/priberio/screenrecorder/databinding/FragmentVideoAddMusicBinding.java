/*
 * Gives typed access to the nine required views of the fragment_video_add_music layout, including
 * an ExoPlayer PlayerView and a LinearLayout nested below the root. The inflate overloads inflate
 * the layout and hand the root to bind. bind checks each ID in field order and calls the private
 * constructor only once all nine are present. Otherwise it reports the first absent one. Instances
 * hold only final references and have no other state.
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

import com.google.android.exoplayer2.ui.PlayerView;
import com.priberio.screenrecorder.R;

public final class FragmentVideoAddMusicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView audioName;

  @NonNull
  public final TextView btnAddMusic;

  @NonNull
  public final ImageView btnApply;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnDeleteAudio;

  @NonNull
  public final FrameLayout containerActionBar;

  @NonNull
  public final LinearLayout layoutAdded;

  @NonNull
  public final TextView title;

  @NonNull
  public final PlayerView videoPlayerView;

  /**
   * Reached only from bind after every lookup succeeded, so none of these arguments can be null.
   */
  private FragmentVideoAddMusicBinding(@NonNull LinearLayout rootView, @NonNull TextView audioName,
      @NonNull TextView btnAddMusic, @NonNull ImageView btnApply, @NonNull ImageView btnBack,
      @NonNull TextView btnDeleteAudio, @NonNull FrameLayout containerActionBar,
      @NonNull LinearLayout layoutAdded, @NonNull TextView title,
      @NonNull PlayerView videoPlayerView) {
    this.rootView = rootView;
    this.audioName = audioName;
    this.btnAddMusic = btnAddMusic;
    this.btnApply = btnApply;
    this.btnBack = btnBack;
    this.btnDeleteAudio = btnDeleteAudio;
    this.containerActionBar = containerActionBar;
    this.layoutAdded = layoutAdded;
    this.title = title;
    this.videoPlayerView = videoPlayerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoAddMusicBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the returned root is detached and the caller must add it to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoAddMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater with attachToRoot false, so the inflater can use it for
    // layout parameters without attaching. Attaching happens just below, and only on request.
    View root = inflater.inflate(R.layout.fragment_video_add_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoAddMusicBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before every lookup, so after a break it names the view that was missing.
    // If audio_name, the first ID, is absent, the exception names audio_name and none of the other
    // eight views are looked up.
    missingId: {
      id = R.id.audio_name;
      // The generic lookup result is cast to the declared type here, so a view with this ID but of
      // another class throws ClassCastException instead of returning null.
      TextView audioName = ViewBindings.findChildViewById(rootView, id);
      if (audioName == null) {
        break missingId;
      }

      id = R.id.btn_add_music;
      TextView btnAddMusic = ViewBindings.findChildViewById(rootView, id);
      if (btnAddMusic == null) {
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

      id = R.id.btn_delete_audio;
      TextView btnDeleteAudio = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteAudio == null) {
        break missingId;
      }

      id = R.id.container_action_bar;
      FrameLayout containerActionBar = ViewBindings.findChildViewById(rootView, id);
      if (containerActionBar == null) {
        break missingId;
      }

      id = R.id.layout_added;
      LinearLayout layoutAdded = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdded == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.video_player_view;
      PlayerView videoPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerView == null) {
        break missingId;
      }

      // Casting the root to LinearLayout means bind fails with ClassCastException for a root of
      // any other class.
      return new FragmentVideoAddMusicBinding((LinearLayout) rootView, audioName, btnAddMusic,
          btnApply, btnBack, btnDeleteAudio, containerActionBar, layoutAdded, title,
          videoPlayerView);
    }
    // getResourceName gives the full package:type/entry name of the failing ID. It is used only to
    // build the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
