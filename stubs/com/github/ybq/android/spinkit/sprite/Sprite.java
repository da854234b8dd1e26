// Stand-in for SpinKit's sprite base class: a drawable that animates through its level, which an
// indeterminate ProgressBar advances while it runs.
package com.github.ybq.android.spinkit.sprite;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public abstract class Sprite extends Drawable {
  protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  protected int alpha = 255;

  @Override protected boolean onLevelChange(int level) {
    invalidateSelf();
    return true;
  }

  @Override public void setAlpha(int alpha) {
    this.alpha = alpha;
    invalidateSelf();
  }

  @Override public void setColorFilter(ColorFilter colorFilter) {
    paint.setColorFilter(colorFilter);
  }

  @Override public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }
}
