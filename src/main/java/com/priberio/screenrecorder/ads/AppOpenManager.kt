/*
 * Keeps at most one app-open ad loaded and shows it when the app comes to the foreground.
 * Registering in init lets the activity lifecycle drive everything. onActivityStarted and
 * onActivityStopped keep a count of started activities, and a start that lifts the count from zero
 * shows any held ad. fetchAd begins a load only when none is pending and no ad is held, so at most
 * one request is in flight.
 */
package com.priberio.screenrecorder.ads

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * Shows an app-open ad when an activity of the app comes to the foreground, once one has loaded.
 * A shown or failed ad is replaced by a new load.
 */
class AppOpenManager(private val application: Application) : Application.ActivityLifecycleCallbacks {
    /**
     * Set only by onAdLoaded and cleared just before showing; null means nothing is ready.
     */
    private var appOpenAd: AppOpenAd? = null
    private var isLoading = false
    /**
     * Activities started and not yet stopped; zero means no activity of the app is visible.
     */
    private var startedActivities = 0

    init {
        application.registerActivityLifecycleCallbacks(this)
        fetchAd()
    }

    private fun fetchAd() {
        // A second call while a load is in flight, or while an ad is waiting, does nothing.
        if (isLoading || appOpenAd != null) return
        isLoading = true
        AppOpenAd.load(
            application, AD_UNIT_ID, AdRequest.Builder().build(),
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    isLoading = false
                    appOpenAd = ad
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // No ad is stored, so the next move to the foreground calls fetchAd and tries
                    // again.
                    isLoading = false
                    Log.e("AppOpenManager", "onAdFailedToLoad: ${loadAdError.message}")
                }
            })
    }

    override fun onActivityStarted(activity: Activity) {
        // Only the move from background to foreground shows the ad.
        if (startedActivities++ == 0) {
            appOpenAd?.let {
                // Cleared before show, so an ad object is shown at most once and the fetchAd below
                // may load a replacement.
                appOpenAd = null
                it.show(activity)
            }
            // Runs whether or not an ad was shown; the guard in fetchAd skips it if a load is
            // pending or an ad is still held.
            fetchAd()
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // When one activity opens another, Android starts the new one before stopping the old one,
        // so the count does not pass through zero in between.
        startedActivities--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        private const val AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000"
    }
}
