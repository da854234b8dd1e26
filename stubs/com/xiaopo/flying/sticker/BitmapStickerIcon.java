// Stand-in for the sticker library's BitmapStickerIcon (not served here): an icon drawn at one corner of
// the selected sticker, with the event its touch runs.
package com.xiaopo.flying.sticker;

import android.graphics.drawable.Drawable;

public class BitmapStickerIcon extends DrawableSticker {
  public static final int LEFT_TOP = 0;
  public static final int RIGHT_BOTOM = 3;

  final int gravity;
  private StickerIconEvent iconEvent;
  float x;
  float y;

  public BitmapStickerIcon(Drawable drawable, int gravity) {
    super(drawable);
    this.gravity = gravity;
  }

  public StickerIconEvent getIconEvent() {
    return iconEvent;
  }

  public void setIconEvent(StickerIconEvent iconEvent) {
    this.iconEvent = iconEvent;
  }
}
