// Stand-in for GPUImage's colour invert filter (GPUImage needs OpenGL, which no machine here has): each
// channel becomes 255 minus itself.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.ColorMatrix;

public class GPUImageColorInvertFilter extends GPUImageFilter {
  @Override protected ColorMatrix getColorMatrix() {
    return new ColorMatrix(new float[] {-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0});
  }
}
