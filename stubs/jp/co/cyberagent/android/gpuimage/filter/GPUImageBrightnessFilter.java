// Stand-in for GPUImage's brightness filter (GPUImage needs OpenGL, which no machine here has): adds the
// brightness (-1..1, times 255) to each colour channel.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.ColorMatrix;

public class GPUImageBrightnessFilter extends GPUImageFilter {
  private float brightness;

  public void setBrightness(float brightness) {
    this.brightness = brightness;
  }

  @Override protected ColorMatrix getColorMatrix() {
    float o = brightness * 255;
    return new ColorMatrix(new float[] {1, 0, 0, 0, o, 0, 1, 0, 0, o, 0, 0, 1, 0, o, 0, 0, 0, 1, 0});
  }
}
