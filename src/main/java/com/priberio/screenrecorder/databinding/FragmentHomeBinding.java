/*
 * Binds the home screen layout, a ConstraintLayout with four required children: a menu button, a
 * video list, a message text and a title. inflate creates the tree, and bind checks each child in
 * a fixed order. bind returns an immutable holder or throws for the first ID that is absent.
 */
package com.priberio.screenrecorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priberio.screenrecorder.R;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * This is the root ConstraintLayout, and callers get it from getRoot when adding the binding to
   * the screen.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnOptionMenu;

  @NonNull
  public final RecyclerView rvVideo;

  @NonNull
  public final TextView textMessage;

  @NonNull
  public final TextView title;

  /**
   * Private, so bind's null checks always run before an instance exists.
   */
  private FragmentHomeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnOptionMenu,
      @NonNull RecyclerView rvVideo, @NonNull TextView textMessage, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnOptionMenu = btnOptionMenu;
    this.rvVideo = rvVideo;
    this.textMessage = textMessage;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the new root itself, while a non-null parent still shapes its
    // layout params. Any attaching happens on the next line.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      // attachToParent set to true needs a non-null parent here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its ID left in id.
    int id;
    // If rv_video and text_message are both absent, rv_video is reported, since it is checked
    // second and the block exits on the first null.
    missingId: {
      id = R.id.btn_option_menu;
      ImageView btnOptionMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnOptionMenu == null) {
        break missingId;
      }

      id = R.id.rv_video;
      RecyclerView rvVideo = ViewBindings.findChildViewById(rootView, id);
      if (rvVideo == null) {
        break missingId;
      }

      id = R.id.text_message;
      TextView textMessage = ViewBindings.findChildViewById(rootView, id);
      if (textMessage == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws a ClassCastException if the root view is not a ConstraintLayout, even when all four
      // children were found.
      return new FragmentHomeBinding((ConstraintLayout) rootView, btnOptionMenu, rvVideo,
          textMessage, title);
    }
    // Converts the stored numeric ID into a readable resource name, such as one ending in
    // id/rv_video, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
