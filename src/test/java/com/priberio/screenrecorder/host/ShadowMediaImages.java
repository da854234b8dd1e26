package com.priberio.screenrecorder.host;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import java.io.IOException;
import java.io.InputStream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** MediaStore.Images.Media.getBitmap as the device has it: the image the URI serves (Robolectric's is a blank 100 x 100). */
@Implements(MediaStore.Images.Media.class)
public class ShadowMediaImages {
  @Implementation
  protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
    try (InputStream in = resolver.openInputStream(uri)) {
      return BitmapFactory.decodeStream(in);
    }
  }
}
