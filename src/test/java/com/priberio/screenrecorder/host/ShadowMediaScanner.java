package com.priberio.screenrecorder.host;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;
import com.android.providers.media.MediaProvider;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The device's media scanner: each path is reported done on the main looper, with its content URI. */
@Implements(MediaScannerConnection.class)
public class ShadowMediaScanner {
  @Implementation
  protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
      MediaScannerConnection.OnScanCompletedListener callback) {
    if (callback == null) return;
    Handler main = new Handler(Looper.getMainLooper());
    for (String path : paths) main.post(() -> callback.onScanCompleted(path, MediaProvider.uriOf(path)));
  }
}
