// Stand-in for GPUImage's vignette filter (GPUImage needs OpenGL, which no machine here has): darkens
// each pixel smoothly from none at `start` to black at `end`, by its distance from the centre in 0..1
// picture units.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.PointF;

public class GPUImageVignetteFilter extends GPUImageFilter {
  private PointF center = new PointF(0.5f, 0.5f);
  private float start = 0.3f;
  private float end = 0.75f;

  public void setVignetteCenter(PointF center) {
    this.center = center;
  }

  public void setVignetteStart(float start) {
    this.start = start;
  }

  public void setVignetteEnd(float end) {
    this.end = end;
  }

  @Override protected boolean hasPixelStep() {
    return true;
  }

  @Override protected int filterPixel(int argb, int x, int y, int w, int h) {
    float d = (float) Math.hypot((x + 0.5f) / w - center.x, (y + 0.5f) / h - center.y);
    float t = Math.max(0, Math.min(1, (d - start) / (end - start)));
    float k = 1 - t * t * (3 - 2 * t);
    return (argb & 0xff000000) | clamp(((argb >> 16) & 0xff) * k) << 16
        | clamp(((argb >> 8) & 0xff) * k) << 8 | clamp((argb & 0xff) * k);
  }
}
