// Stand-in for GPUImage (jp.co.cyberagent.android:gpuimage), which needs OpenGL that no machine here has:
// applies the filter it is given to a bitmap on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GPUImage {
  private GPUImageFilter filter = new GPUImageFilter();

  public GPUImage(Context context) {}

  public void setFilter(GPUImageFilter filter) {
    this.filter = filter;
  }

  public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
    return filter.apply(bitmap);
  }
}
