/*
 * Binds dialog_delete to typed fields for its cancel and delete buttons and two text views,
 * message and title_dialog. bind checks btn_cancel, btn_delete, message and title_dialog in that
 * order and throws on the first one missing. The root is cast to CardView once all four are found.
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
 * Holds the views of R.layout.dialog_delete. The root must be a CardView, and every field is non-
 * null once bind returns.
 */
public final class DialogDeleteBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView titleDialog;

  /**
   * Private, so instances come only from bind with each of the four views already found.
   */
  private DialogDeleteBinding(@NonNull CardView rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnDelete, @NonNull TextView message, @NonNull TextView titleDialog) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDelete = btnDelete;
    this.message = message;
    this.titleDialog = titleDialog;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the dialog's own root as the result; when attachToParent is true the root is
    // added to parent afterwards, and bind still gets the root.
    View root = inflater.inflate(R.layout.dialog_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeleteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup sets id first, so a break from any step leaves id naming the view that was not
      // found.
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      TextView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.title_dialog;
      TextView titleDialog = ViewBindings.findChildViewById(rootView, id);
      if (titleDialog == null) {
        break missingId;
      }

      // Reached only when all four views exist; a root that is not a CardView fails with
      // ClassCastException at this cast.
      return new DialogDeleteBinding((CardView) rootView, btnCancel, btnDelete, message,
          titleDialog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout with both buttons but no message view throws here with the resource
    // name of R.id.message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
