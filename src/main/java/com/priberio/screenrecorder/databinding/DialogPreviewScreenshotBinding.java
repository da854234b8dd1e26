/*
 * Wraps the inflated dialog_preview_screenshot layout: three text buttons, two images and a title.
 * Callers use inflate, which builds the tree, or bind on a tree they already have. Either way bind
 * finds all six views by ID, in field order, and stores them in final fields. A single missing
 * view stops bind with an exception naming it, so no binding is built with empty fields.
 */
package com.priberio.screenrecorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priberio.screenrecorder.R;

/**
 * Holds the views of R.layout.dialog_preview_screenshot. The root must be a CardView, and every
 * field is non-null once bind returns.
 */
public final class DialogPreviewScreenshotBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final TextView btnEdit;

  @NonNull
  public final TextView btnShare;

  @NonNull
  public final ImageView imgPauseOrResume;

  @NonNull
  public final ImageView imgPreview;

  @NonNull
  public final TextView txtTitle;

  private DialogPreviewScreenshotBinding(@NonNull CardView rootView, @NonNull TextView btnDelete,
      @NonNull TextView btnEdit, @NonNull TextView btnShare, @NonNull ImageView imgPauseOrResume,
      @NonNull ImageView imgPreview, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnEdit = btnEdit;
    this.btnShare = btnShare;
    this.imgPauseOrResume = imgPauseOrResume;
    this.imgPreview = imgPreview;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPreviewScreenshotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPreviewScreenshotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false so the layout's own root comes back, and its XML
    // layout params are still resolved against parent when one is given.
    View root = inflater.inflate(R.layout.dialog_preview_screenshot, parent, false);
    if (attachToParent) {
      // The view is attached only after inflation, so bind below sees the same root either way.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPreviewScreenshotBinding bind(@NonNull View rootView) {
    int id;
    // On a missing view control leaves this labelled block early, with id holding the ID that was
    // not found; on success the block returns.
    missingId: {
      id = R.id.btn_delete;
      // findChildViewById searches the children of rootView and their descendants, so a view with
      // this ID may sit at any depth below the root.
      TextView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_edit;
      TextView btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btn_share;
      TextView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.img_pause_or_resume;
      // This image and the preview below are typed ImageView, so the XML must declare view types
      // that are assignable to it.
      ImageView imgPauseOrResume = ViewBindings.findChildViewById(rootView, id);
      if (imgPauseOrResume == null) {
        break missingId;
      }

      id = R.id.img_preview;
      ImageView imgPreview = ViewBindings.findChildViewById(rootView, id);
      if (imgPreview == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The root is cast only after all six lookups succeed.
      return new DialogPreviewScreenshotBinding((CardView) rootView, btnDelete, btnEdit, btnShare,
          imgPauseOrResume, imgPreview, txtTitle);
    }
    // Turns the failing ID into a name of the form package:id/entry for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
