// Stand-in for GPUImage's grayscale filter (GPUImage needs OpenGL, which no machine here has): saturation 0.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.ColorMatrix;

public class GPUImageGrayscaleFilter extends GPUImageFilter {
  @Override protected ColorMatrix getColorMatrix() {
    ColorMatrix m = new ColorMatrix();
    m.setSaturation(0);
    return m;
  }
}
