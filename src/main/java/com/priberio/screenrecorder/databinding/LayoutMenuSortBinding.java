/*
 * Gives typed access to the layout_menu_sort layout: a CardView root holding two text views, one
 * for sorting by size and one for sorting by time. bind casts the root to get optionMenu, which is
 * therefore the same object as getRoot(). It then looks up the two text views by ID and throws,
 * naming the first missing one, if either is absent.
 */
package com.priberio.screenrecorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priberio.screenrecorder.R;

public final class LayoutMenuSortBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView optionMenu;

  @NonNull
  public final TextView sortBySize;

  @NonNull
  public final TextView sortByTime;

  private LayoutMenuSortBinding(@NonNull CardView rootView, @NonNull CardView optionMenu,
      @NonNull TextView sortBySize, @NonNull TextView sortByTime) {
    this.rootView = rootView;
    this.optionMenu = optionMenu;
    this.sortBySize = sortBySize;
    this.sortByTime = sortByTime;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMenuSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMenuSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root that bind needs. When attachToParent is
    // true, parent must be non-null or the addView call throws.
    View root = inflater.inflate(R.layout.layout_menu_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMenuSortBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    CardView optionMenu = (CardView) rootView;

    // The cast above runs before any lookup, so a root that is not a CardView fails with
    // ClassCastException even when both text views exist.
    int id;
    missingId: {
      id = R.id.sort_by_size;
      TextView sortBySize = ViewBindings.findChildViewById(rootView, id);
      if (sortBySize == null) {
        break missingId;
      }

      id = R.id.sort_by_time;
      TextView sortByTime = ViewBindings.findChildViewById(rootView, id);
      if (sortByTime == null) {
        break missingId;
      }

      return new LayoutMenuSortBinding((CardView) rootView, optionMenu, sortBySize, sortByTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
