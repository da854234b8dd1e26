// Stand-in for the Google Mobile Ads SDK (not served here): the ad service is not rebuilt, so no ad ever
// loads; every load reports a LoadAdError to its listener or callback.
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
  public static void initialize(Context context) {}

  public static void initialize(Context context, OnInitializationCompleteListener listener) {
    listener.onInitializationComplete(new InitializationStatus() {});
  }
}
