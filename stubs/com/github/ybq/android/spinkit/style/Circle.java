// Stand-in for SpinKit's Circle style: a ring of twelve dots in which the bright dot goes round as the
// drawable's level rises.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import com.github.ybq.android.spinkit.sprite.Sprite;

public class Circle extends Sprite {
  private static final int DOTS = 12;

  @Override public void draw(Canvas canvas) {
    Rect b = getBounds();
    float size = Math.min(b.width(), b.height());
    float dot = size / 12f;
    int lead = getLevel() * DOTS / 10001;
    for (int i = 0; i < DOTS; i++) {
      double angle = 2 * Math.PI * i / DOTS;
      float x = b.exactCenterX() + (float) Math.sin(angle) * (size / 2 - dot);
      float y = b.exactCenterY() - (float) Math.cos(angle) * (size / 2 - dot);
      int behind = (lead - i + DOTS) % DOTS;
      paint.setColor(Color.argb((255 - behind * 200 / DOTS) * alpha / 255, 255, 255, 255));
      canvas.drawCircle(x, y, dot, paint);
    }
  }
}
