/*
 * Wraps the inflated dialog_how_to_use layout and its one named view, the pager. Both inflate
 * overloads end in bind, which looks the view up by its ID once and keeps it in a final field, so
 * callers read the field instead of searching the tree again. If the view is not found, bind
 * throws before any object exists.
 */
package com.priberio.screenrecorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.priberio.screenrecorder.R;

/**
 * Holds the views of R.layout.dialog_how_to_use. The root must be a FrameLayout, and every field is
 * non-null once bind returns.
 */
public final class DialogHowToUseBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewPager2 viewPagerHowToUse;

  private DialogHowToUseBinding(@NonNull FrameLayout rootView,
      @NonNull ViewPager2 viewPagerHowToUse) {
    this.rootView = rootView;
    this.viewPagerHowToUse = viewPagerHowToUse;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHowToUseBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the layout params written on the XML root are not resolved against
    // any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHowToUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the call returns the layout's own root and not the parent;
    // attaching is done by hand just below.
    View root = inflater.inflate(R.layout.dialog_how_to_use, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHowToUseBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block to the single error path, with id still
    // holding the ID that was not found.
    missingId: {
      id = R.id.view_pager_how_to_use;
      ViewPager2 viewPagerHowToUse = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerHowToUse == null) {
        break missingId;
      }

      return new DialogHowToUseBinding((FrameLayout) rootView, viewPagerHowToUse);
    }
    // Turns the numeric ID into its resource name, of the form package:id/entry, so the message
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
