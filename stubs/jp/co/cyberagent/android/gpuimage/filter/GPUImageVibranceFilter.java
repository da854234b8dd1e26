// Stand-in for GPUImage's vibrance filter (GPUImage needs OpenGL, which no machine here has): raises the
// saturation of each pixel, the more the less saturated it is.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageVibranceFilter extends GPUImageFilter {
  private static final float VIBRANCE = 0.8f;

  @Override protected boolean hasPixelStep() {
    return true;
  }

  @Override protected int filterPixel(int argb, int x, int y, int w, int h) {
    int r = (argb >> 16) & 0xff, g = (argb >> 8) & 0xff, b = argb & 0xff;
    float max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b));
    float gray = 0.2125f * r + 0.7154f * g + 0.0721f * b;
    float k = 1 + VIBRANCE * (1 - (max - min) / 255f);
    return (argb & 0xff000000) | clamp(gray + (r - gray) * k) << 16
        | clamp(gray + (g - gray) * k) << 8 | clamp(gray + (b - gray) * k);
  }
}
