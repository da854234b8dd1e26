// Stand-in for GPUImage's monochrome filter (GPUImage needs OpenGL, which no machine here has): the
// luminance of each pixel tinted with one warm colour.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.ColorMatrix;

public class GPUImageMonochromeFilter extends GPUImageFilter {
  private static final float[] TINT = {1f, 0.8f, 0.6f};

  @Override protected ColorMatrix getColorMatrix() {
    float[] m = new float[20];
    for (int c = 0; c < 3; c++) {
      m[c * 5] = 0.2125f * TINT[c];
      m[c * 5 + 1] = 0.7154f * TINT[c];
      m[c * 5 + 2] = 0.0721f * TINT[c];
    }
    m[18] = 1;
    return new ColorMatrix(m);
  }
}
