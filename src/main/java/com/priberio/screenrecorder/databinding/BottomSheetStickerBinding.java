/*
 * Binds bottom_sheet_sticker to typed fields for its tab strip, title and ViewPager2. bind checks
 * tab_layout, title and view_pager in that order and stops at the first one absent. The exception
 * then names that view. Only when all three exist is the root cast to LinearLayout and the binding
 * built.
 */
package com.priberio.screenrecorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import com.priberio.screenrecorder.R;

/**
 * Holds the views of R.layout.bottom_sheet_sticker. The root must be a LinearLayout, and every
 * field is non-null once bind returns.
 */
public final class BottomSheetStickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so an instance always holds the three views that bind has found.
   */
  private BottomSheetStickerBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tabLayout,
      @NonNull TextView title, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.title = title;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetStickerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout attributes are not applied as params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the root is added to parent only when attachToParent is true, so
    // bind always gets the inflated root.
    View root = inflater.inflate(R.layout.bottom_sheet_sticker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetStickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // For example, if tab_layout is missing, the block is left at once with id equal to
      // R.id.tab_layout, and title and view_pager are never looked up.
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

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast holds only if the layout root is a LinearLayout; another root type fails with
      // ClassCastException.
      return new BottomSheetStickerBinding((LinearLayout) rootView, tabLayout, title, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Converts the failed numeric id to its resource name for the exception message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
