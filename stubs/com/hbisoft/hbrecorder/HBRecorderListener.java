// Stand-in for the screen recorder library com.hbisoft.hbrecorder (not served here; it drives a device):
// the callbacks a recorder makes to the app.
package com.hbisoft.hbrecorder;

public interface HBRecorderListener {
  void HBRecorderOnStart();

  void HBRecorderOnComplete();

  void HBRecorderOnError(int errorCode, String reason);

  void HBTakeScreenshotSuccess(String previewPath);
}
