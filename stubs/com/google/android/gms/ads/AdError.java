// Stand-in for the Google Mobile Ads SDK (not served here): the ad service is not rebuilt, so no ad ever
// loads; every load reports a LoadAdError to its listener or callback.
package com.google.android.gms.ads;

public class AdError {
  private final String message;

  public AdError(String message) {
    this.message = message;
  }

  public String getMessage() {
    return message;
  }
}
