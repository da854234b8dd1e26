// Stand-in for the sticker library's StickerIconEvent (not served here): what touching an icon of the
// selected sticker does.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public interface StickerIconEvent {
  void onActionDown(StickerView view, MotionEvent event);

  void onActionMove(StickerView view, MotionEvent event);

  void onActionUp(StickerView view, MotionEvent event);
}
