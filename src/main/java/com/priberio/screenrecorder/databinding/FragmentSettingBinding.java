package com.priberio.screenrecorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priberio.screenrecorder.R;

/**
 * Holds typed references to seventeen required children of the settings screen, which sits inside
 * a ScrollView. The children are four Switch toggles and thirteen TextViews, some acting as
 * tappable rows and some showing the current value of a setting. inflate builds the layout and
 * passes it to bind. bind searches for each ID in turn and returns a complete, immutable binding,
 * or throws for the first view it cannot find. Because the constructor is private, a caller can
 * never hold a partly filled instance.
 */
public final class FragmentSettingBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView btnAbout;

  /**
   * Declared as Switch, so the matching view in the layout must be a Switch, or the lookup in bind
   * throws a ClassCastException.
   */
  @NonNull
  public final Switch btnCamera;

  @NonNull
  public final Switch btnCountdown;

  @NonNull
  public final TextView btnHowToUse;

  @NonNull
  public final TextView btnLanguage;

  @NonNull
  public final TextView btnPrivacyPolicy;

  @NonNull
  public final TextView btnQuality;

  @NonNull
  public final TextView btnRateApp;

  @NonNull
  public final Switch btnRecording;

  @NonNull
  public final TextView btnResolution;

  @NonNull
  public final TextView btnShare;

  @NonNull
  public final Switch btnShowRecordingTime;

  @NonNull
  public final TextView btnSupport;

  /**
   * The txt fields are separate TextViews from the btn rows, and bind requires each of them to be
   * present as well.
   */
  @NonNull
  public final TextView txtCountdownValue;

  @NonNull
  public final TextView txtLanguageValue;

  @NonNull
  public final TextView txtQualityValue;

  @NonNull
  public final TextView txtResolutionValue;

  /**
   * Takes all seventeen views in the order bind finds them, so a new argument must be added here,
   * as a field, and as a lookup in bind together.
   */
  private FragmentSettingBinding(@NonNull ScrollView rootView, @NonNull TextView btnAbout,
      @NonNull Switch btnCamera, @NonNull Switch btnCountdown, @NonNull TextView btnHowToUse,
      @NonNull TextView btnLanguage, @NonNull TextView btnPrivacyPolicy,
      @NonNull TextView btnQuality, @NonNull TextView btnRateApp, @NonNull Switch btnRecording,
      @NonNull TextView btnResolution, @NonNull TextView btnShare,
      @NonNull Switch btnShowRecordingTime, @NonNull TextView btnSupport,
      @NonNull TextView txtCountdownValue, @NonNull TextView txtLanguageValue,
      @NonNull TextView txtQualityValue, @NonNull TextView txtResolutionValue) {
    // Each field is assigned exactly once, and with all of them final, a binding's views never
    // change after construction.
    this.rootView = rootView;
    this.btnAbout = btnAbout;
    this.btnCamera = btnCamera;
    this.btnCountdown = btnCountdown;
    this.btnHowToUse = btnHowToUse;
    this.btnLanguage = btnLanguage;
    this.btnPrivacyPolicy = btnPrivacyPolicy;
    this.btnQuality = btnQuality;
    this.btnRateApp = btnRateApp;
    this.btnRecording = btnRecording;
    this.btnResolution = btnResolution;
    this.btnShare = btnShare;
    this.btnShowRecordingTime = btnShowRecordingTime;
    this.btnSupport = btnSupport;
    this.txtCountdownValue = txtCountdownValue;
    this.txtLanguageValue = txtLanguageValue;
    this.txtQualityValue = txtQualityValue;
    this.txtResolutionValue = txtResolutionValue;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the ScrollView root itself, not parent, while a supplied parent
    // still sets its layout params.
    View root = inflater.inflate(R.layout.fragment_setting, parent, false);
    // Adding to parent is done manually here, so a true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its ID left in id.
    int id;
    // All seventeen lookups share the single id variable, which is overwritten just before each
    // search. This means only the first missing view is ever reported. For example, if btn_quality
    // and txt_resolution_value are both absent, the block exits at the seventh lookup with id set
    // to R.id.btn_quality, and the last ten are never searched.
    missingId: {
      id = R.id.btn_about;
      TextView btnAbout = ViewBindings.findChildViewById(rootView, id);
      if (btnAbout == null) {
        break missingId;
      }

      id = R.id.btn_camera;
      // The generic result is cast to Switch, so a view of another widget type under btn_camera
      // would throw rather than break to the missing-view path.
      Switch btnCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnCamera == null) {
        break missingId;
      }

      id = R.id.btn_countdown;
      Switch btnCountdown = ViewBindings.findChildViewById(rootView, id);
      if (btnCountdown == null) {
        break missingId;
      }

      id = R.id.btn_how_to_use;
      TextView btnHowToUse = ViewBindings.findChildViewById(rootView, id);
      if (btnHowToUse == null) {
        break missingId;
      }

      id = R.id.btn_language;
      TextView btnLanguage = ViewBindings.findChildViewById(rootView, id);
      if (btnLanguage == null) {
        break missingId;
      }

      id = R.id.btn_privacy_policy;
      TextView btnPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (btnPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.btn_quality;
      TextView btnQuality = ViewBindings.findChildViewById(rootView, id);
      if (btnQuality == null) {
        break missingId;
      }

      id = R.id.btn_rate_app;
      TextView btnRateApp = ViewBindings.findChildViewById(rootView, id);
      if (btnRateApp == null) {
        break missingId;
      }

      id = R.id.btn_recording;
      Switch btnRecording = ViewBindings.findChildViewById(rootView, id);
      if (btnRecording == null) {
        break missingId;
      }

      id = R.id.btn_resolution;
      TextView btnResolution = ViewBindings.findChildViewById(rootView, id);
      if (btnResolution == null) {
        break missingId;
      }

      id = R.id.btn_share;
      TextView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      // This is the fourth and last Switch lookup; every lookup after it expects a TextView.
      id = R.id.btn_show_recording_time;
      Switch btnShowRecordingTime = ViewBindings.findChildViewById(rootView, id);
      if (btnShowRecordingTime == null) {
        break missingId;
      }

      id = R.id.btn_support;
      TextView btnSupport = ViewBindings.findChildViewById(rootView, id);
      if (btnSupport == null) {
        break missingId;
      }

      id = R.id.txt_countdown_value;
      TextView txtCountdownValue = ViewBindings.findChildViewById(rootView, id);
      if (txtCountdownValue == null) {
        break missingId;
      }

      id = R.id.txt_language_value;
      TextView txtLanguageValue = ViewBindings.findChildViewById(rootView, id);
      if (txtLanguageValue == null) {
        break missingId;
      }

      id = R.id.txt_quality_value;
      TextView txtQualityValue = ViewBindings.findChildViewById(rootView, id);
      if (txtQualityValue == null) {
        break missingId;
      }

      id = R.id.txt_resolution_value;
      TextView txtResolutionValue = ViewBindings.findChildViewById(rootView, id);
      if (txtResolutionValue == null) {
        break missingId;
      }

      // The root view must be a ScrollView, or this cast throws even after every child has been
      // found.
      return new FragmentSettingBinding((ScrollView) rootView, btnAbout, btnCamera, btnCountdown,
          btnHowToUse, btnLanguage, btnPrivacyPolicy, btnQuality, btnRateApp, btnRecording,
          btnResolution, btnShare, btnShowRecordingTime, btnSupport, txtCountdownValue,
          txtLanguageValue, txtQualityValue, txtResolutionValue);
    }
    // Reached only through a break, with id naming the first missing view. getResourceName expands
    // it to a package:type/entry string, such as one ending in id/btn_quality, for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
