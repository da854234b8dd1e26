/*
 * Binds activity_sub_setting to typed fields for its apply and back buttons, its choices
 * RecyclerView and its title text. bind checks btn_apply, btn_back, rv_chooses and title in that
 * order and throws on the first one absent. If nothing is missing, the root is cast to
 * LinearLayout and the binding is built.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priberio.screenrecorder.R;

/**
 * Holds the views of R.layout.activity_sub_setting. The root must be a LinearLayout, and every
 * field is non-null once bind returns.
 */
public final class ActivitySubSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnApply;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final RecyclerView rvChooses;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only through bind after each argument has been checked for null.
   */
  private ActivitySubSettingBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnApply,
      @NonNull ImageView btnBack, @NonNull RecyclerView rvChooses, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.btnBack = btnBack;
    this.rvChooses = rvChooses;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the result is the layout root itself; when attachToParent is
    // true the root is then added to parent by hand.
    View root = inflater.inflate(R.layout.activity_sub_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubSettingBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any failed lookup jumps past the return with id left on the view that was not
    // found.
    missingId: {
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

      // For example, if both buttons exist but rv_chooses is absent, the break happens here and
      // the exception names rv_chooses.
      id = R.id.rv_chooses;
      RecyclerView rvChooses = ViewBindings.findChildViewById(rootView, id);
      if (rvChooses == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; a root that is not a LinearLayout fails with
      // ClassCastException at this cast.
      return new ActivitySubSettingBinding((LinearLayout) rootView, btnApply, btnBack, rvChooses,
          title);
    }
    // Resolves the failed numeric id to its resource name so the exception text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
