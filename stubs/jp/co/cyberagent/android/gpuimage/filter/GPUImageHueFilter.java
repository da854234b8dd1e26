// Stand-in for GPUImage's hue filter (GPUImage needs OpenGL, which no machine here has): turns every hue by
// the given degrees, keeping luminance (the hue rotation matrix of SVG's feColorMatrix).
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.ColorMatrix;

public class GPUImageHueFilter extends GPUImageFilter {
  private final float degrees;

  public GPUImageHueFilter() {
    this(90f);
  }

  public GPUImageHueFilter(float degrees) {
    this.degrees = degrees;
  }

  @Override protected ColorMatrix getColorMatrix() {
    float c = (float) Math.cos(Math.toRadians(degrees)), s = (float) Math.sin(Math.toRadians(degrees));
    return new ColorMatrix(new float[] {
        0.213f + c * 0.787f - s * 0.213f, 0.715f - c * 0.715f - s * 0.715f, 0.072f - c * 0.072f + s * 0.928f,
        0, 0,
        0.213f - c * 0.213f + s * 0.143f, 0.715f + c * 0.285f + s * 0.140f, 0.072f - c * 0.072f - s * 0.283f,
        0, 0,
        0.213f - c * 0.213f - s * 0.787f, 0.715f - c * 0.715f + s * 0.715f, 0.072f + c * 0.928f + s * 0.072f,
        0, 0,
        0, 0, 0, 1, 0});
  }
}
