// Stand-in for the Google Mobile Ads SDK (not served here): the ad service is not rebuilt, so no ad ever
// loads; every load reports a LoadAdError to its listener or callback.
package com.google.android.gms.ads;

public abstract class AdListener {
  public void onAdClicked() {}

  public void onAdClosed() {}

  public void onAdFailedToLoad(LoadAdError error) {}

  public void onAdImpression() {}

  public void onAdLoaded() {}

  public void onAdOpened() {}
}
