/*
 * Gives typed access to the layout_balloon_item_video layout: a CardView root with delete and
 * rename text views. bind looks up the two text views by ID in that order and throws, naming the
 * first missing one, if either is absent. The layoutMenu field is the root view itself, so it is
 * always the same object as getRoot() and needs no lookup.
 */
package com.priberio.screenrecorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priberio.screenrecorder.R;

public final class LayoutBalloonItemVideoBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final TextView btnRename;

  @NonNull
  public final CardView layoutMenu;

  private LayoutBalloonItemVideoBinding(@NonNull CardView rootView, @NonNull TextView btnDelete,
      @NonNull TextView btnRename, @NonNull CardView layoutMenu) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnRename = btnRename;
    this.layoutMenu = layoutMenu;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBalloonItemVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBalloonItemVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, inflate returns the layout's root instead of parent; parent only supplies
    // layout parameters here, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_balloon_item_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBalloonItemVideoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btn_delete;
      TextView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_rename;
      TextView btnRename = ViewBindings.findChildViewById(rootView, id);
      if (btnRename == null) {
        break missingId;
      }

      // The child lookup searches only below rootView, so a view that is the root itself is taken
      // by cast instead and can never cause the missing-ID error.
      CardView layoutMenu = (CardView) rootView;

      return new LayoutBalloonItemVideoBinding((CardView) rootView, btnDelete, btnRename,
          layoutMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
