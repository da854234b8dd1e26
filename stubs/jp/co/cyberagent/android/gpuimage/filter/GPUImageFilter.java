// Stand-in for GPUImage's base filter (GPUImage needs OpenGL, which no machine here has): leaves colours as
// they are; subclasses give a colour matrix or change pixels one by one.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class GPUImageFilter {
  /** The colour matrix this filter draws with, or null for none. */
  protected ColorMatrix getColorMatrix() {
    return null;
  }

  /** Whether filterPixel changes anything (it is then run over every pixel). */
  protected boolean hasPixelStep() {
    return false;
  }

  /** The new colour of one pixel (ARGB) at x,y of a w×h picture. */
  protected int filterPixel(int argb, int x, int y, int w, int h) {
    return argb;
  }

  /** A new bitmap: the source drawn with the colour matrix, then each pixel passed through filterPixel. */
  public Bitmap apply(Bitmap source) {
    int w = source.getWidth(), h = source.getHeight();
    Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    ColorMatrix matrix = getColorMatrix();
    if (matrix != null) paint.setColorFilter(new ColorMatrixColorFilter(matrix));
    new Canvas(out).drawBitmap(source, 0, 0, paint);
    if (hasPixelStep()) {
      int[] pixels = new int[w * h];
      out.getPixels(pixels, 0, w, 0, 0, w, h);
      for (int i = 0; i < pixels.length; i++) pixels[i] = filterPixel(pixels[i], i % w, i / w, w, h);
      out.setPixels(pixels, 0, w, 0, 0, w, h);
    }
    return out;
  }

  static int clamp(float v) {
    return Math.max(0, Math.min(255, Math.round(v)));
  }
}
