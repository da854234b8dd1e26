// Stand-in for the screen recorder library com.hbisoft.hbrecorder (not served here; it drives a device): it keeps
// the recorder's state and calls the listener as a recorder would; a stop writes a plain MP4 with the ffmpeg program.
package com.hbisoft.hbrecorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A screen recorder that keeps its state in plain fields: the start method names the output by the
 * current time and starts the clock, pause and resume add up the paused time, and stop writes the
 * file on a worker thread. Stop reports back on the main looper, and filePath is set only when the
 * write succeeds.
 */
public class HBRecorder {
  private final Context context;
  private final HBRecorderListener listener;
  private String outputPath;
  private String filePath;
  private String screenshotPath;
  private boolean audioEnabled = true;
  private boolean busy;
  private boolean paused;
  private String recordingName;
  private long startedAt;
  private long pausedAt;
  private long pausedTotal;

  public HBRecorder(Context context, HBRecorderListener listener) {
    this.context = context;
    this.listener = listener;
  }

  public void setOutputPath(String path) {
    outputPath = path;
  }

  public String getFilePath() {
    return filePath;
  }

  /** Starts when the capture consent was given (RESULT_OK with its data), else reports an error. */
  public void startScreenRecording(Intent data, int resultCode, Activity activity) {
    if (resultCode != Activity.RESULT_OK || data == null) {
      listener.HBRecorderOnError(100, "Screen capture permission was not granted");
      return;
    }
    recordingName = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US).format(new Date()) + ".mp4";
    startedAt = SystemClock.elapsedRealtime();
    pausedTotal = 0;
    paused = false;
    busy = true;
    listener.HBRecorderOnStart();
  }

  public void pauseScreenRecording() {
    if (busy && !paused) {
      paused = true;
      pausedAt = SystemClock.elapsedRealtime();
    }
  }

  public void resumeScreenRecording() {
    if (paused) {
      paused = false;
      pausedTotal += SystemClock.elapsedRealtime() - pausedAt;
    }
  }

  /** Writes the unpaused length (at least 1 s) of plain frames as an MP4, then reports on the main thread. */
  public void stopScreenRecording() {
    if (!busy) return;
    resumeScreenRecording();
    busy = false;
    double seconds = Math.max(1000, SystemClock.elapsedRealtime() - startedAt - pausedTotal) / 1000.0;
    String out = new File(outputPath, recordingName).getPath();
    List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-loglevel", "error",
        "-f", "lavfi", "-i", "color=c=gray:s=360x640:r=25"));
    if (audioEnabled) cmd.addAll(Arrays.asList("-f", "lavfi", "-i", "anullsrc=r=44100:cl=stereo", "-c:a", "aac"));
    cmd.addAll(Arrays.asList("-t", String.valueOf(seconds), "-c:v", "libx264", "-pix_fmt", "yuv420p", out));
    Handler main = new Handler(Looper.getMainLooper());
    new Thread(() -> {
      String error;
      try {
        Process process = new ProcessBuilder(cmd).redirectErrorStream(true)
            .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        error = process.waitFor() == 0 ? null : "ffmpeg exited with " + process.exitValue();
      } catch (IOException | InterruptedException e) {
        error = e.toString();
      }
      String reason = error;
      main.post(() -> {
        if (reason == null) {
          filePath = out;
          listener.HBRecorderOnComplete();
        } else {
          listener.HBRecorderOnError(101, reason);
        }
      });
    }).start();
  }

  public void setScreenshotPath(String path) {
    screenshotPath = path;
  }

  /** Saves a plain screen-sized picture under the screenshot path (PNG for a .png name, else JPEG). */
  public void takeScreenshot(String fileName) {
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(Color.GRAY);
    File file = new File(screenshotPath, fileName);
    try (FileOutputStream stream = new FileOutputStream(file)) {
      bitmap.compress(fileName.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, stream);
    } catch (IOException e) {
      listener.HBRecorderOnError(102, e.toString());
      return;
    } finally {
      bitmap.recycle();
    }
    listener.HBTakeScreenshotSuccess(file.getPath());
  }

  public boolean isRecordingPaused() {
    return paused;
  }

  public boolean isBusyRecording() {
    return busy;
  }

  public void isAudioEnabled(boolean enabled) {
    audioEnabled = enabled;
  }

  /**
   * These eight setters ignore their argument in this stub, whereas the library applies them to
   * the recording and its notification.
   */
  public void setAudioBitrate(int bitrate) {}

  public void setAudioSamplingRate(int rate) {}

  public void recordHDVideo(boolean hd) {}

  public void setVideoEncoder(String encoder) {}

  public void setVideoFrameRate(int fps) {}

  public void setVideoBitrate(int bitrate) {}

  public void setNotificationTitle(String title) {}

  public void setNotificationDescription(String description) {}
}
