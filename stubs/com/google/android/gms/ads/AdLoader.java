// Stand-in for the Google Mobile Ads SDK (not served here): the ad service is not rebuilt, so no ad ever
// loads; every load reports a LoadAdError to its listener or callback.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.nativead.NativeAd;

/** A native ad loader whose loads report "no fill" to its AdListener on the main thread. */
public class AdLoader {
  private final AdListener listener;

  private AdLoader(AdListener listener) {
    this.listener = listener;
  }

  public void loadAd(AdRequest request) {
    new Handler(Looper.getMainLooper()).post(() -> {
      if (listener != null) listener.onAdFailedToLoad(new LoadAdError("No fill."));
    });
  }

  public static class Builder {
    private AdListener listener;

    public Builder(Context context, String adUnitId) {}

    public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
      return this;
    }

    public Builder withAdListener(AdListener listener) {
      this.listener = listener;
      return this;
    }

    public AdLoader build() {
      return new AdLoader(listener);
    }
  }
}
