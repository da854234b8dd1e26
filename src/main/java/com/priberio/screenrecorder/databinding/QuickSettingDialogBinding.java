/*
 * Gives typed access to the quick_setting_dialog layout: a CardView root with three Switch views
 * and two text views used as cancel and save buttons. bind looks up the five views by ID in a
 * fixed order. It builds the instance only when all five are present; otherwise it throws a
 * NullPointerException naming the first missing ID.
 */
package com.priberio.screenrecorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priberio.screenrecorder.R;

public final class QuickSettingDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Switch btnCamera;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final Switch btnCountdown;

  @NonNull
  public final Switch btnRecording;

  @NonNull
  public final TextView btnSave;

  private QuickSettingDialogBinding(@NonNull CardView rootView, @NonNull Switch btnCamera,
      @NonNull TextView btnCancel, @NonNull Switch btnCountdown, @NonNull Switch btnRecording,
      @NonNull TextView btnSave) {
    this.rootView = rootView;
    this.btnCamera = btnCamera;
    this.btnCancel = btnCancel;
    this.btnCountdown = btnCountdown;
    this.btnRecording = btnRecording;
    this.btnSave = btnSave;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickSettingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickSettingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, inflate returns the layout root rather than parent, which is what bind
    // needs. parent supplies layout parameters only, and it must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.quick_setting_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickSettingDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A view with the right ID but a type other than Switch or TextView slips past the null checks
    // and fails at its assignment with ClassCastException.
    missingId: {
      id = R.id.btn_camera;
      Switch btnCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnCamera == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_countdown;
      Switch btnCountdown = ViewBindings.findChildViewById(rootView, id);
      if (btnCountdown == null) {
        break missingId;
      }

      id = R.id.btn_recording;
      Switch btnRecording = ViewBindings.findChildViewById(rootView, id);
      if (btnRecording == null) {
        break missingId;
      }

      id = R.id.btn_save;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      // The cast requires a CardView root; a different root type fails with ClassCastException
      // even after all five lookups succeed.
      return new QuickSettingDialogBinding((CardView) rootView, btnCamera, btnCancel, btnCountdown,
          btnRecording, btnSave);
    }
    // Only the first missing ID in lookup order reaches the message; for example, btn_cancel is
    // reported when both it and btn_save are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
