/*
 * Wraps the inflated dialog_rename_photo layout: the cancel and save buttons, the text field and
 * the material layout that holds it. inflate builds the tree and passes it to bind. bind finds
 * each view by its own ID and stores it in a final field. The field and its enclosing layout are
 * looked up separately, so both IDs must be present in the XML. Any view that is missing makes
 * bind throw instead of returning.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.priberio.screenrecorder.R;

/**
 * Holds the views of R.layout.dialog_rename_photo. The root must be a CardView, and every field is
 * non-null once bind returns.
 */
public final class DialogRenamePhotoBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final TextInputEditText editText;

  @NonNull
  public final TextInputLayout textInputLayout;

  private DialogRenamePhotoBinding(@NonNull CardView rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnSave, @NonNull TextInputEditText editText,
      @NonNull TextInputLayout textInputLayout) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.editText = editText;
    this.textInputLayout = textInputLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRenamePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRenamePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's root; parent, when given, only
    // supplies layout params until it is attached just below.
    View root = inflater.inflate(R.layout.dialog_rename_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRenamePhotoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go in field order and the first miss jumps past the constructor to the throw, with
    // id naming that view.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_save;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.edit_text;
      // findChildViewById returns the found view cast to the type asked for, so the view behind
      // edit_text must be a TextInputEditText.
      TextInputEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.text_input_layout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      // All four views were found, so the root is cast to CardView and every field is filled.
      return new DialogRenamePhotoBinding((CardView) rootView, btnCancel, btnSave, editText,
          textInputLayout);
    }
    // Resolves the missing ID to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
