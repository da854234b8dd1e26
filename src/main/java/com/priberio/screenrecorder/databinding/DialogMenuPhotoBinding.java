/*
 * Wraps the inflated dialog_menu_photo layout and its four text buttons. inflate always creates a
 * fresh view tree and hands it to bind, which finds every button by its ID and keeps them in final
 * fields. bind can also be used alone on a tree built elsewhere. A missing button makes bind
 * throw, so callers never get a partly filled binding.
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

/**
 * Holds the views of R.layout.dialog_menu_photo. The root must be a CardView, and every field is
 * non-null once bind returns.
 */
public final class DialogMenuPhotoBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final TextView btnEdit;

  @NonNull
  public final TextView btnRename;

  @NonNull
  public final TextView btnShare;

  private DialogMenuPhotoBinding(@NonNull CardView rootView, @NonNull TextView btnDelete,
      @NonNull TextView btnEdit, @NonNull TextView btnRename, @NonNull TextView btnShare) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnEdit = btnEdit;
    this.btnRename = btnRename;
    this.btnShare = btnShare;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMenuPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMenuPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the root view itself is returned; it is added to the parent only when
    // attachToParent asks for it.
    View root = inflater.inflate(R.layout.dialog_menu_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMenuPhotoBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order and stop at the first miss, so the error names that ID even
    // when later ones are missing too.
    missingId: {
      id = R.id.btn_delete;
      // ViewBindings.findChildViewById searches the root's children and their descendants, not the
      // root view itself.
      TextView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_edit;
      TextView btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btn_rename;
      TextView btnRename = ViewBindings.findChildViewById(rootView, id);
      if (btnRename == null) {
        break missingId;
      }

      id = R.id.btn_share;
      TextView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      // The cast runs only after all four lookups succeed, so a wrongly typed root fails here with
      // a ClassCastException rather than with the missing-view message.
      return new DialogMenuPhotoBinding((CardView) rootView, btnDelete, btnEdit, btnRename,
          btnShare);
    }
    // id still holds the ID of the lookup that failed, which gives the message its name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
