// Stand-in for the sticker library's Sticker (com.xiaopo.flying:sticker, not served here): something drawn
// on a StickerView through its own matrix (move, scale, rotate).
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

public abstract class Sticker {
  private final Matrix matrix = new Matrix();

  public abstract Drawable getDrawable();

  public abstract int getWidth();

  public abstract int getHeight();

  public abstract void draw(Canvas canvas);

  public Matrix getMatrix() {
    return matrix;
  }

  /** The four corners (left-top, right-top, left-bottom, right-bottom) as x,y pairs in view coordinates. */
  float[] getCorners() {
    float[] p = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
    matrix.mapPoints(p);
    return p;
  }

  float[] getCenter() {
    float[] p = {getWidth() / 2f, getHeight() / 2f};
    matrix.mapPoints(p);
    return p;
  }

  boolean contains(float x, float y) {
    Matrix inverse = new Matrix();
    matrix.invert(inverse);
    float[] p = {x, y};
    inverse.mapPoints(p);
    return p[0] >= 0 && p[1] >= 0 && p[0] <= getWidth() && p[1] <= getHeight();
  }
}
