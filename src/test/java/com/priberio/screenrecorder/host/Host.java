package com.priberio.screenrecorder.host;

import com.android.providers.media.MediaProvider;
import org.robolectric.Robolectric;

/** What the tests and the start harness set up in place of the device. */
public final class Host {
  private Host() {}

  /** Registers the media provider stand-in for the "media" authority, so MediaStore queries see the files on disk. */
  public static MediaProvider registerMediaProvider() {
    return Robolectric.setupContentProvider(MediaProvider.class, "media");
  }
}
