/*
 * Binds the item_how_to_use layout: a ConstraintLayout root with a skip Button and a start-page
 * ImageView. inflate turns the layout resource into a tree and hands its root to bind. bind
 * fetches both children by id, then builds the binding or throws naming the missing one.
 */
package com.priberio.screenrecorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priberio.screenrecorder.R;

public final class ItemHowToUseBinding implements ViewBinding {
  /**
   * bind casts the root to ConstraintLayout, so the layout's root element must be that class or a
   * subclass.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSkip;

  @NonNull
  public final ImageView imageStartPage;

  private ItemHowToUseBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSkip,
      @NonNull ImageView imageStartPage) {
    this.rootView = rootView;
    this.btnSkip = btnSkip;
    this.imageStartPage = imageStartPage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root is returned detached and without container layout params.
   */
  @NonNull
  public static ItemHowToUseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHowToUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_how_to_use, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHowToUseBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    // btn_skip is looked up before image_start_page. When both are absent, only btn_skip is
    // reported, because the first failing lookup ends the block.
    missingId: {
      id = R.id.btn_skip;
      Button btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.image_start_page;
      ImageView imageStartPage = ViewBindings.findChildViewById(rootView, id);
      if (imageStartPage == null) {
        break missingId;
      }

      return new ItemHowToUseBinding((ConstraintLayout) rootView, btnSkip, imageStartPage);
    }
    // Reached only after a break, with id still holding the id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
