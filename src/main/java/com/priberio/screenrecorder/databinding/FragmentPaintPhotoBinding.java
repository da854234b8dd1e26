/*
 * Gives typed access to the paint-photo screen: a brush SeekBar, four image buttons, a
 * PhotoEditorView from the ja.burhanrashid52.photoeditor library, a colour list and a title.
 * inflate builds the layout and passes the root to bind. bind finds each of the eight children in
 * order and constructs the holder only when all are present. Otherwise it throws with the name of
 * the first one that is missing.
 */
package com.priberio.screenrecorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priberio.screenrecorder.R;

import ja.burhanrashid52.photoeditor.PhotoEditorView;

/**
 * Every field is final and set once by the private constructor, so a binding's views never change
 * after bind returns it.
 */
public final class FragmentPaintPhotoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeekBar brush;

  @NonNull
  public final ImageView btnApply;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnRedo;

  @NonNull
  public final ImageView btnUndo;

  @NonNull
  public final PhotoEditorView paintPreview;

  @NonNull
  public final RecyclerView rvItemColor;

  @NonNull
  public final TextView title;

  /**
   * Arguments arrive in the same order bind looks them up, each already known to be non-null.
   */
  private FragmentPaintPhotoBinding(@NonNull LinearLayout rootView, @NonNull SeekBar brush,
      @NonNull ImageView btnApply, @NonNull ImageView btnBack, @NonNull ImageView btnRedo,
      @NonNull ImageView btnUndo, @NonNull PhotoEditorView paintPreview,
      @NonNull RecyclerView rvItemColor, @NonNull TextView title) {
    this.rootView = rootView;
    this.brush = brush;
    this.btnApply = btnApply;
    this.btnBack = btnBack;
    this.btnRedo = btnRedo;
    this.btnUndo = btnUndo;
    this.paintPreview = paintPreview;
    this.rvItemColor = rvItemColor;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaintPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaintPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the inflated root instead of parent, while still letting
    // parent supply layout params.
    View root = inflater.inflate(R.layout.fragment_paint_photo, parent, false);
    // Calling this with attachToParent set to true and a null parent fails at addView, so callers
    // must pair attaching with a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaintPhotoBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its ID left in id.
    int id;
    // Eight lookups run in sequence, starting with brush. For example, if brush and btn_undo are
    // both missing, the block exits at once with id holding R.id.brush, and btn_undo is never
    // searched.
    missingId: {
      id = R.id.brush;
      SeekBar brush = ViewBindings.findChildViewById(rootView, id);
      if (brush == null) {
        break missingId;
      }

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

      id = R.id.paint_preview;
      // The found view is cast to PhotoEditorView, so a view under this ID of another type raises
      // a ClassCastException instead of the missing-view error.
      PhotoEditorView paintPreview = ViewBindings.findChildViewById(rootView, id);
      if (paintPreview == null) {
        break missingId;
      }

      id = R.id.rv_item_color;
      RecyclerView rvItemColor = ViewBindings.findChildViewById(rootView, id);
      if (rvItemColor == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws.
      return new FragmentPaintPhotoBinding((LinearLayout) rootView, brush, btnApply, btnBack,
          btnRedo, btnUndo, paintPreview, rvItemColor, title);
    }
    // Produces a package:type/entry name for the missing ID, such as one ending in id/brush, which
    // goes into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
