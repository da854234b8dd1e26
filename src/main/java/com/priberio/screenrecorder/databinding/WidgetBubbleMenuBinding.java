/*
 * Turns the widget_bubble_menu layout, whose top view is a FrameLayout, into a holder of typed
 * references to twelve of its descendants. These are five CardView buttons, a Chronometer, three
 * ImageViews, a ConstraintLayout, a plain View and an inner FrameLayout. Both inflate overloads
 * end in bind, which may also be called on a root that was inflated elsewhere. bind looks up each
 * view by id in a fixed order and throws at the first one that is absent, so an instance only
 * exists with every field set. The binding keeps no other state.
 */
package com.priberio.screenrecorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priberio.screenrecorder.R;

public final class WidgetBubbleMenuBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView btnCameraMainMenu;

  @NonNull
  public final CardView btnHomeMainMenu;

  @NonNull
  public final CardView btnPauseOrResumeMenu;

  @NonNull
  public final CardView btnRecordingMainMenu;

  @NonNull
  public final CardView btnSettingMainMenu;

  @NonNull
  public final Chronometer chronometer;

  @NonNull
  public final ImageView collapseView;

  @NonNull
  public final ConstraintLayout expandedContainer;

  @NonNull
  public final ImageView imgPauseOrResume;

  @NonNull
  public final ImageView imgRecordingMainMenu;

  /**
   * Typed as plain View, so its lookup succeeds for a view of any class that carries the my_view
   * id.
   */
  @NonNull
  public final View myView;

  /**
   * Found by searching the root's children, so this is a FrameLayout nested below rootView, not
   * the root itself; getRoot returns the outer one.
   */
  @NonNull
  public final FrameLayout rootContainer;

  /**
   * Private, so bind is the only way to build an instance; it stores the references it is given
   * without checking them.
   */
  private WidgetBubbleMenuBinding(@NonNull FrameLayout rootView,
      @NonNull CardView btnCameraMainMenu, @NonNull CardView btnHomeMainMenu,
      @NonNull CardView btnPauseOrResumeMenu, @NonNull CardView btnRecordingMainMenu,
      @NonNull CardView btnSettingMainMenu, @NonNull Chronometer chronometer,
      @NonNull ImageView collapseView, @NonNull ConstraintLayout expandedContainer,
      @NonNull ImageView imgPauseOrResume, @NonNull ImageView imgRecordingMainMenu,
      @NonNull View myView, @NonNull FrameLayout rootContainer) {
    this.rootView = rootView;
    this.btnCameraMainMenu = btnCameraMainMenu;
    this.btnHomeMainMenu = btnHomeMainMenu;
    this.btnPauseOrResumeMenu = btnPauseOrResumeMenu;
    this.btnRecordingMainMenu = btnRecordingMainMenu;
    this.btnSettingMainMenu = btnSettingMainMenu;
    this.chronometer = chronometer;
    this.collapseView = collapseView;
    this.expandedContainer = expandedContainer;
    this.imgPauseOrResume = imgPauseOrResume;
    this.imgRecordingMainMenu = imgRecordingMainMenu;
    this.myView = myView;
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBubbleMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attachToParent false, so no parent is touched and the inflated
    // root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBubbleMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the view separately. This way the returned
    // root is the inflated FrameLayout itself, because attaching inside inflate would return the
    // parent instead.
    View root = inflater.inflate(R.layout.widget_bubble_menu, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this line throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBubbleMenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks out of this block with id still holding that view's id, so the
    // message below names the first missing view in this order. For example, if chronometer and
    // my_view are both absent, the message reports chronometer.
    missingId: {
      id = R.id.btn_camera_main_menu;
      // Each result is cast to the declared type on assignment. A view with the right id but
      // another class throws ClassCastException here instead of breaking out.
      CardView btnCameraMainMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnCameraMainMenu == null) {
        break missingId;
      }

      id = R.id.btn_home_main_menu;
      CardView btnHomeMainMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnHomeMainMenu == null) {
        break missingId;
      }

      id = R.id.btn_pause_or_resume_menu;
      CardView btnPauseOrResumeMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnPauseOrResumeMenu == null) {
        break missingId;
      }

      id = R.id.btn_recording_main_menu;
      CardView btnRecordingMainMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnRecordingMainMenu == null) {
        break missingId;
      }

      id = R.id.btn_setting_main_menu;
      CardView btnSettingMainMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnSettingMainMenu == null) {
        break missingId;
      }

      id = R.id.chronometer;
      Chronometer chronometer = ViewBindings.findChildViewById(rootView, id);
      if (chronometer == null) {
        break missingId;
      }

      id = R.id.collapse_view;
      ImageView collapseView = ViewBindings.findChildViewById(rootView, id);
      if (collapseView == null) {
        break missingId;
      }

      id = R.id.expanded_container;
      ConstraintLayout expandedContainer = ViewBindings.findChildViewById(rootView, id);
      if (expandedContainer == null) {
        break missingId;
      }

      id = R.id.img_pause_or_resume;
      ImageView imgPauseOrResume = ViewBindings.findChildViewById(rootView, id);
      if (imgPauseOrResume == null) {
        break missingId;
      }

      id = R.id.img_recording_main_menu;
      ImageView imgRecordingMainMenu = ViewBindings.findChildViewById(rootView, id);
      if (imgRecordingMainMenu == null) {
        break missingId;
      }

      id = R.id.my_view;
      View myView = ViewBindings.findChildViewById(rootView, id);
      if (myView == null) {
        break missingId;
      }

      id = R.id.root_container;
      FrameLayout rootContainer = ViewBindings.findChildViewById(rootView, id);
      if (rootContainer == null) {
        break missingId;
      }

      // The cast needs the layout's top view to be a FrameLayout; any other root type throws
      // ClassCastException.
      return new WidgetBubbleMenuBinding((FrameLayout) rootView, btnCameraMainMenu, btnHomeMainMenu,
          btnPauseOrResumeMenu, btnRecordingMainMenu, btnSettingMainMenu, chronometer, collapseView,
          expandedContainer, imgPauseOrResume, imgRecordingMainMenu, myView, rootContainer);
    }
    // Reached only through a break. getResourceName turns the int id into its package:type/entry
    // name, which is easier to read in the message than the raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
