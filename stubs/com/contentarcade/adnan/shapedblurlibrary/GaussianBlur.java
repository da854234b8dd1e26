// Stand-in for the shaped blur library's GaussianBlur (not served here): scales the bitmap so its larger
// side is `size`, then blurs it on the CPU with three box blurs of `radius` (close to a Gaussian).
package com.contentarcade.adnan.shapedblurlibrary;

import android.content.Context;
import android.graphics.Bitmap;

public class GaussianBlur {
  private int size = 800;
  private int radius = 10;

  public static GaussianBlur with(Context context) {
    return new GaussianBlur();
  }

  public GaussianBlur size(int size) {
    this.size = size;
    return this;
  }

  public GaussianBlur radius(int radius) {
    this.radius = radius;
    return this;
  }

  public Bitmap render(Bitmap source) {
    float scale = (float) size / Math.max(source.getWidth(), source.getHeight());
    int w = Math.max(1, Math.round(source.getWidth() * scale));
    int h = Math.max(1, Math.round(source.getHeight() * scale));
    Bitmap scaled = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
    int[] a = new int[w * h];
    int[] b = new int[w * h];
    scaled.getPixels(a, 0, w, 0, 0, w, h);
    for (int pass = 0; pass < 3 && radius > 0; pass++) {
      boxBlurTransposed(a, b, w, h, radius);
      boxBlurTransposed(b, a, h, w, radius);
    }
    scaled.setPixels(a, 0, w, 0, 0, w, h);
    return scaled;
  }

  /** Averages each row of src (w×h) over 2r+1 pixels, edges repeated; writes it transposed into dst. */
  private static void boxBlurTransposed(int[] src, int[] dst, int w, int h, int r) {
    int window = 2 * r + 1;
    for (int y = 0; y < h; y++) {
      int row = y * w;
      int sa = 0, sr = 0, sg = 0, sb = 0;
      for (int i = -r; i <= r; i++) {
        int p = src[row + Math.max(0, Math.min(w - 1, i))];
        sa += p >>> 24; sr += (p >> 16) & 0xff; sg += (p >> 8) & 0xff; sb += p & 0xff;
      }
      for (int x = 0; x < w; x++) {
        dst[x * h + y] = (sa / window) << 24 | (sr / window) << 16 | (sg / window) << 8 | sb / window;
        int out = src[row + Math.max(0, x - r)];
        int in = src[row + Math.min(w - 1, x + r + 1)];
        sa += (in >>> 24) - (out >>> 24);
        sr += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
        sg += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
        sb += (in & 0xff) - (out & 0xff);
      }
    }
  }
}
