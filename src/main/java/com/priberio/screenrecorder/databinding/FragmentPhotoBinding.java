/*
 * Binds the photo list screen, whose root is a CoordinatorLayout holding an AppBarLayout, a
 * Toolbar, a RecyclerView and a message TextView. inflate creates the tree and bind looks up the
 * four children in a set order. bind returns a holder with all four set, or throws naming the
 * first one that cannot be found.
 */
package com.priberio.screenrecorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.priberio.screenrecorder.R;

public final class FragmentPhotoBinding implements ViewBinding {
  /**
   * This is the CoordinatorLayout at the top of the layout, handed out by getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final RecyclerView rvPhoto;

  @NonNull
  public final TextView textMessage;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this, after all four lookups have passed their null checks.
   */
  private FragmentPhotoBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull RecyclerView rvPhoto, @NonNull TextView textMessage, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.rvPhoto = rvPhoto;
    this.textMessage = textMessage;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the new root rather than parent because attachment is off here, even though parent
    // still informs the layout params.
    View root = inflater.inflate(R.layout.fragment_photo, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotoBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its ID left in id.
    int id;
    // If appbar is found but rv_photo is not, the block exits at the second check with id set to
    // R.id.rv_photo, and neither text_message nor toolbar is looked up.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.rv_photo;
      RecyclerView rvPhoto = ViewBindings.findChildViewById(rootView, id);
      if (rvPhoto == null) {
        break missingId;
      }

      id = R.id.text_message;
      TextView textMessage = ViewBindings.findChildViewById(rootView, id);
      if (textMessage == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Typed as the androidx appcompat Toolbar, so a view with this ID of another Toolbar class
      // would fail the cast.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout causes a ClassCastException here, after every child
      // has been found.
      return new FragmentPhotoBinding((CoordinatorLayout) rootView, appbar, rvPhoto, textMessage,
          toolbar);
    }
    // Converts the missing ID into a readable resource name, such as one ending in id/rv_photo,
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
