// Stand-in for the sticker library's DeleteIconEvent (not served here): lifting the finger on the icon
// removes the selected sticker.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public class DeleteIconEvent implements StickerIconEvent {
  @Override public void onActionDown(StickerView view, MotionEvent event) {}

  @Override public void onActionMove(StickerView view, MotionEvent event) {}

  @Override public void onActionUp(StickerView view, MotionEvent event) {
    view.removeCurrentSticker();
  }
}
