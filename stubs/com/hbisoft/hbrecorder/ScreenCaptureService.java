// Stand-in for the screen recorder library com.hbisoft.hbrecorder (not served here; it drives a device):
// the foreground service a screen capture runs under. It only goes to the foreground; the capture is the app's.
package com.hbisoft.hbrecorder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

public class ScreenCaptureService extends Service {
  public static final String RESULT_CODE = "RESULT_CODE";
  public static final String DATA = "DATA";

  public static Intent getStartIntent(Context context, int resultCode, Intent data) {
    return new Intent(context, ScreenCaptureService.class).putExtra(RESULT_CODE, resultCode).putExtra(DATA, data);
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    Notification.Builder builder;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      getSystemService(NotificationManager.class).createNotificationChannel(
          new NotificationChannel("screen_capture", "Screen capture", NotificationManager.IMPORTANCE_LOW));
      builder = new Notification.Builder(this, "screen_capture");
    } else {
      builder = new Notification.Builder(this);
    }
    startForeground(1001, builder.setSmallIcon(android.R.drawable.ic_menu_camera)
        .setContentTitle("Screen capture").build());
    return START_NOT_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
