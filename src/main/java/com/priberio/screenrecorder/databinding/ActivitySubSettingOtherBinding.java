/*
 * Binds activity_sub_setting_other to typed fields for a back button and two text views, content
 * and title. bind checks btn_back, content and title in that order and throws on the first one
 * missing. When all three are found, the root is cast to LinearLayout and wrapped together with
 * them.
 */
package com.priberio.screenrecorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priberio.screenrecorder.R;

/**
 * Holds the views of R.layout.activity_sub_setting_other. The root must be a LinearLayout, and
 * every field is non-null once bind returns.
 */
public final class ActivitySubSettingOtherBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView title;

  /**
   * Private, so the only way to get an instance is through bind, which rejects a null child.
   */
  private ActivitySubSettingOtherBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull TextView content, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.content = content;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubSettingOtherBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent; the root then gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubSettingOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value, which bind needs; attaching, if asked
    // for, is done separately afterwards.
    View root = inflater.inflate(R.layout.activity_sub_setting_other, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubSettingOtherBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The first check; if it fails, id stays R.id.btn_back and the later lookups are skipped.
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after btn_back, content and title are all found; the cast requires a
      // LinearLayout root.
      return new ActivitySubSettingOtherBinding((LinearLayout) rootView, btnBack, content, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The text names the id that broke out of the labeled block, in package:type/name form.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
