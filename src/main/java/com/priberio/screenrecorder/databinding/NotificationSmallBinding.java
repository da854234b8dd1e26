/*
 * Gives typed access to the notification_small layout: a LinearLayout root holding five
 * LinearLayout entries, an image view and a text view. The inflate overloads build the tree and
 * hand the root to bind, which finds each of the seven views by ID in a fixed order. It builds the
 * instance only when all seven are present. Otherwise it throws a NullPointerException naming the
 * first ID it failed on, so a layout missing several views reports only the earliest one in that
 * order.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priberio.screenrecorder.R;

public final class NotificationSmallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icNotifyRecording;

  @NonNull
  public final LinearLayout notifyClose;

  @NonNull
  public final LinearLayout notifyHome;

  @NonNull
  public final LinearLayout notifyRecording;

  @NonNull
  public final LinearLayout notifyScreenshot;

  @NonNull
  public final LinearLayout notifySetting;

  @NonNull
  public final TextView textNotifyRecording;

  private NotificationSmallBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView icNotifyRecording, @NonNull LinearLayout notifyClose,
      @NonNull LinearLayout notifyHome, @NonNull LinearLayout notifyRecording,
      @NonNull LinearLayout notifyScreenshot, @NonNull LinearLayout notifySetting,
      @NonNull TextView textNotifyRecording) {
    this.rootView = rootView;
    this.icNotifyRecording = icNotifyRecording;
    this.notifyClose = notifyClose;
    this.notifyHome = notifyHome;
    this.notifyRecording = notifyRecording;
    this.notifyScreenshot = notifyScreenshot;
    this.notifySetting = notifySetting;
    this.textNotifyRecording = textNotifyRecording;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the inflated root, which bind needs, while parent still
    // shapes the layout parameters. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.notification_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationSmallBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before its lookup, so after a break id names the view that was not found.
    // Example: if notify_home and notify_setting are both missing, the break happens at
    // notify_home and only that name is reported.
    missingId: {
      id = R.id.ic_notify_recording;
      ImageView icNotifyRecording = ViewBindings.findChildViewById(rootView, id);
      if (icNotifyRecording == null) {
        break missingId;
      }

      id = R.id.notify_close;
      LinearLayout notifyClose = ViewBindings.findChildViewById(rootView, id);
      if (notifyClose == null) {
        break missingId;
      }

      id = R.id.notify_home;
      LinearLayout notifyHome = ViewBindings.findChildViewById(rootView, id);
      if (notifyHome == null) {
        break missingId;
      }

      id = R.id.notify_recording;
      LinearLayout notifyRecording = ViewBindings.findChildViewById(rootView, id);
      if (notifyRecording == null) {
        break missingId;
      }

      id = R.id.notify_screenshot;
      LinearLayout notifyScreenshot = ViewBindings.findChildViewById(rootView, id);
      if (notifyScreenshot == null) {
        break missingId;
      }

      id = R.id.notify_setting;
      LinearLayout notifySetting = ViewBindings.findChildViewById(rootView, id);
      if (notifySetting == null) {
        break missingId;
      }

      id = R.id.text_notify_recording;
      TextView textNotifyRecording = ViewBindings.findChildViewById(rootView, id);
      if (textNotifyRecording == null) {
        break missingId;
      }

      // The LinearLayout cast requires the layout's root to be that type; by this point all seven
      // children have been found.
      return new NotificationSmallBinding((LinearLayout) rootView, icNotifyRecording, notifyClose,
          notifyHome, notifyRecording, notifyScreenshot, notifySetting, textNotifyRecording);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
