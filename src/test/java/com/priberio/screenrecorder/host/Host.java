package com.priberio.screenrecorder.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.app.Service;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.android.providers.media.MediaProvider;
import com.priberio.screenrecorder.utils.RateAppSharePref;
import com.priberio.screenrecorder.utils.SettingsSharedPref;
import com.priberio.screenrecorder.utils.SharePrefNumberClick;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

/** What the tests and the start harness set up in place of the device. */
public final class Host {
  private Host() {}

  /** The device as a user has it: media provider, overlay permission granted, video decoders, the Play Store. */
  public static void setUp() {
    // A fresh process: the app's preference singletons and local broadcasts bind again to this test's application.
    ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    for (Class<?> type : new Class<?>[] {SettingsSharedPref.class, RateAppSharePref.class, SharePrefNumberClick.class}) {
      ReflectionHelpers.setStaticField(type, "sharedPreferences", null);
    }
    // As on a device, the external storage root holds the public folders (Movies, Download ...).
    ShadowEnvironment.setExternalStorageDirectory(
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getParentFile().toPath());
    registerMediaProvider();
    ShadowSettings.setCanDrawOverlays(true);
    PackageInfo store = new PackageInfo();
    store.packageName = "com.android.vending";
    store.applicationInfo = new ApplicationInfo();
    store.applicationInfo.packageName = store.packageName;
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
    // Native graphics set up their JNI constants on the first decode of a file, and the JVM aborts ("Class not
    // found: java/nio/FloatBuffer") when that decode runs on a worker thread, as the lists' loaders do: decode once here.
    File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "host.png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    BitmapFactory.decodeFile(png.getPath());
    for (String mime : new String[] {MediaFormat.MIMETYPE_VIDEO_AVC, MediaFormat.MIMETYPE_AUDIO_AAC}) {
      boolean video = mime.startsWith("video");
      ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.test." + mime)
          .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(
              MediaFormat.createVideoFormat(mime, 1920, 1080)).setIsEncoder(false)
              .setColorFormats(video ? new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible} : new int[0])
              .build()).build());
      ShadowMediaCodec.addDecoder("c2.test." + mime,
          new ShadowMediaCodec.CodecConfig(1 << 20, 1 << 20, (in, out) -> out.put(in)));
    }
  }

  /** Registers the media provider stand-in for the "media" authority, so MediaStore queries see the files on disk. */
  public static MediaProvider registerMediaProvider() {
    return Robolectric.setupContentProvider(MediaProvider.class, "media");
  }

  /** Writes a real 2 s 320x240 MP4 at the path with the ffmpeg program, and returns the path. */
  public static String mp4(String path) {
    try {
      Process p = new ProcessBuilder("ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=duration=2:size=320x240:rate=25",
          "-c:v", "libx264", "-pix_fmt", "yuv420p", path).redirectErrorStream(true).start();
      p.getInputStream().readAllBytes();
      p.waitFor();
    } catch (IOException | InterruptedException e) {
      throw new IllegalStateException(e);
    }
    return path;
  }

  /** Runs the main looper for the given time, as the device's clock would. */
  public static void idle(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  /** Runs the main looper while real threads (ffmpeg, file loaders) work, until the condition holds (30 s at most); it runs at least once. */
  public static void waitUntil(BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 30000;
    for (idle(20); !condition.getAsBoolean() && System.currentTimeMillis() < end; idle(20)) {
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new IllegalStateException(e);
      }
    }
    Assert.assertTrue("timed out", condition.getAsBoolean());
  }

  /** Creates and starts, as the system would, each service the app asked to start since the last call. */
  @SuppressWarnings("unchecked")
  public static <T extends Service> T startRequestedService(Class<T> type) {
    Application app = RuntimeEnvironment.getApplication();
    T service = null;
    Intent intent;
    while ((intent = shadowOf(app).getNextStartedService()) != null) {
      if (!type.getName().equals(intent.getComponent().getClassName())) continue;
      if (service == null) {
        service = Robolectric.buildService(type, intent).create().get();
      }
      service.onStartCommand(intent, 0, 1);
    }
    return service;
  }

  /** Every view root in the window manager: activities, dialogs and overlays, oldest first. */
  public static List<View> windows() {
    Object global = ReflectionHelpers.callStaticMethod(
        ReflectionHelpers.loadClass(Host.class.getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
    return new ArrayList<>(ReflectionHelpers.<List<View>>getField(global, "mViews"));
  }

  /** The texts of the TextViews (buttons included) below a view that are on the screen. */
  public static List<String> texts(View view) {
    List<String> texts = new ArrayList<>();
    if (view.getVisibility() != View.VISIBLE) return texts;
    if (view instanceof TextView && ((TextView) view).getText().length() > 0
        && view.getGlobalVisibleRect(new android.graphics.Rect())) {
      texts.add(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
    }
    return texts;
  }
}
