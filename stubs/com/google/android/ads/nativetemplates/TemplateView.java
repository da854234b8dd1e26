// Stand-in for the native ad template view (a source module of the ads samples, not a published artifact):
// a frame that keeps the native ad it is given; with the ads stand-in none ever arrives.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.google.android.gms.ads.nativead.NativeAd;

public class TemplateView extends FrameLayout {
  private NativeAd nativeAd;

  public TemplateView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setNativeAd(NativeAd nativeAd) {
    this.nativeAd = nativeAd;
  }
}
