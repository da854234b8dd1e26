// Stand-in for GPUImage's GPUImageView (GPUImage needs OpenGL, which no machine here has): the filter menu
// layout only places it, so a plain ImageView serves.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GPUImageView extends ImageView {
  public GPUImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
