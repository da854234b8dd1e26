/*
 * Holds typed references to the nine required views of the fragment_edit_photo layout, rooted at a
 * LinearLayout. The two inflate overloads create the layout and hand the root to bind. bind can
 * also wrap a root inflated elsewhere. bind looks up each id in a fixed order, stops at the first
 * one it cannot find, and reports it in a NullPointerException by resource name. Only when all
 * nine are found does the private constructor run. So a live instance never holds a null view.
 */
package com.priberio.screenrecorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.priberio.screenrecorder.R;

/**
 * Each public field is final and set once from bind's lookups. getRoot returns the LinearLayout
 * these views live under.
 */
public final class FragmentEditPhotoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnApply;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnRedo;

  @NonNull
  public final ImageView btnUndo;

  @NonNull
  public final FrameLayout containerActionBar;

  @NonNull
  public final CardView containerMenu;

  @NonNull
  public final ImageView photoPreview;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView title;

  /**
   * Reached only from bind, with arguments in this exact order. The views are already checked, so
   * the fields are non-null from the start.
   */
  private FragmentEditPhotoBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnApply,
      @NonNull ImageView btnBack, @NonNull ImageView btnRedo, @NonNull ImageView btnUndo,
      @NonNull FrameLayout containerActionBar, @NonNull CardView containerMenu,
      @NonNull ImageView photoPreview, @NonNull TabLayout tabLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.btnBack = btnBack;
    this.btnRedo = btnRedo;
    this.btnUndo = btnUndo;
    this.containerActionBar = containerActionBar;
    this.containerMenu = containerMenu;
    this.photoPreview = photoPreview;
    this.tabLayout = tabLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Forwards a null parent with attachToParent false, giving a detached root without parent layout
   * params.
   */
  @NonNull
  public static FragmentEditPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the explicit addView below controls attaching. attachToParent
    // true needs a non-null parent for that call.
    View root = inflater.inflate(R.layout.fragment_edit_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order of lookups below decides which id is reported when several are missing. Example: if
   * btn_redo and photo_preview are both absent, only btn_redo appears in the message.
   */
  @NonNull
  public static FragmentEditPhotoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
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

      id = R.id.btn_redo;
      ImageView btnRedo = ViewBindings.findChildViewById(rootView, id);
      if (btnRedo == null) {
        break missingId;
      }

      id = R.id.btn_undo;
      ImageView btnUndo = ViewBindings.findChildViewById(rootView, id);
      if (btnUndo == null) {
        break missingId;
      }

      id = R.id.container_action_bar;
      FrameLayout containerActionBar = ViewBindings.findChildViewById(rootView, id);
      if (containerActionBar == null) {
        break missingId;
      }

      id = R.id.container_menu;
      CardView containerMenu = ViewBindings.findChildViewById(rootView, id);
      if (containerMenu == null) {
        break missingId;
      }

      id = R.id.photo_preview;
      ImageView photoPreview = ViewBindings.findChildViewById(rootView, id);
      if (photoPreview == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the root itself to be a LinearLayout; another type throws after all
      // lookups succeed.
      return new FragmentEditPhotoBinding((LinearLayout) rootView, btnApply, btnBack, btnRedo,
          btnUndo, containerActionBar, containerMenu, photoPreview, tabLayout, title);
    }
    // Turns the id left over from the failed lookup into its resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
