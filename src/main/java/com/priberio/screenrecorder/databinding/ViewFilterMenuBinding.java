/*
 * Turns the view_filter_menu layout, whose top view is a HorizontalScrollView, into a holder of
 * typed references to its eight GPUImageView children. Both inflate overloads end in bind, and
 * bind can also be called on a root that was inflated elsewhere. bind looks up each child by id in
 * a fixed order and throws at the first one that is absent, so an instance only exists with every
 * field non-null. The binding keeps nothing beyond these references.
 */
package com.priberio.screenrecorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priberio.screenrecorder.R;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

public final class ViewFilterMenuBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final GPUImageView btnBrightness;

  @NonNull
  public final GPUImageView btnDefault;

  @NonNull
  public final GPUImageView btnGray;

  @NonNull
  public final GPUImageView btnHighlightShadow;

  @NonNull
  public final GPUImageView btnHue;

  @NonNull
  public final GPUImageView btnInvert;

  @NonNull
  public final GPUImageView btnMono;

  @NonNull
  public final GPUImageView btnVignette;

  /**
   * Private, so bind is the only way to build an instance; it stores the references it is given
   * without checking them.
   */
  private ViewFilterMenuBinding(@NonNull HorizontalScrollView rootView,
      @NonNull GPUImageView btnBrightness, @NonNull GPUImageView btnDefault,
      @NonNull GPUImageView btnGray, @NonNull GPUImageView btnHighlightShadow,
      @NonNull GPUImageView btnHue, @NonNull GPUImageView btnInvert, @NonNull GPUImageView btnMono,
      @NonNull GPUImageView btnVignette) {
    this.rootView = rootView;
    this.btnBrightness = btnBrightness;
    this.btnDefault = btnDefault;
    this.btnGray = btnGray;
    this.btnHighlightShadow = btnHighlightShadow;
    this.btnHue = btnHue;
    this.btnInvert = btnInvert;
    this.btnMono = btnMono;
    this.btnVignette = btnVignette;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFilterMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attachToParent false, so no parent is touched and the inflated
    // root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFilterMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the view separately. This way the returned
    // root is the inflated scroll view itself, because attaching inside inflate would return the
    // parent instead.
    View root = inflater.inflate(R.layout.view_filter_menu, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this line throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFilterMenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks out of this block with id still holding that child's id, so the
    // message below names the first missing view in this order. For example, if only btn_gray is
    // absent, id equals R.id.btn_gray when the block exits.
    missingId: {
      id = R.id.btn_brightness;
      GPUImageView btnBrightness = ViewBindings.findChildViewById(rootView, id);
      if (btnBrightness == null) {
        break missingId;
      }

      id = R.id.btn_default;
      GPUImageView btnDefault = ViewBindings.findChildViewById(rootView, id);
      if (btnDefault == null) {
        break missingId;
      }

      id = R.id.btn_gray;
      GPUImageView btnGray = ViewBindings.findChildViewById(rootView, id);
      if (btnGray == null) {
        break missingId;
      }

      id = R.id.btn_highlight_shadow;
      GPUImageView btnHighlightShadow = ViewBindings.findChildViewById(rootView, id);
      if (btnHighlightShadow == null) {
        break missingId;
      }

      id = R.id.btn_hue;
      GPUImageView btnHue = ViewBindings.findChildViewById(rootView, id);
      if (btnHue == null) {
        break missingId;
      }

      id = R.id.btn_invert;
      GPUImageView btnInvert = ViewBindings.findChildViewById(rootView, id);
      if (btnInvert == null) {
        break missingId;
      }

      id = R.id.btn_mono;
      GPUImageView btnMono = ViewBindings.findChildViewById(rootView, id);
      if (btnMono == null) {
        break missingId;
      }

      id = R.id.btn_vignette;
      GPUImageView btnVignette = ViewBindings.findChildViewById(rootView, id);
      if (btnVignette == null) {
        break missingId;
      }

      // The cast needs the layout's top view to be a HorizontalScrollView; any other root type
      // throws ClassCastException.
      return new ViewFilterMenuBinding((HorizontalScrollView) rootView, btnBrightness, btnDefault,
          btnGray, btnHighlightShadow, btnHue, btnInvert, btnMono, btnVignette);
    }
    // Reached only through a break. getResourceName turns the int id into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
