/*
 * Initializes the mobile ads SDK, creates an app-open manager kept for the application's lifetime,
 * and initializes Firebase when the process starts.
 */
package com.priberio.screenrecorder.view.base

import android.app.Application
import com.google.android.gms.ads.MobileAds
import com.google.firebase.FirebaseApp
import com.priberio.screenrecorder.ads.AppOpenManager

class App : Application() {
    private lateinit var appOpenManager: AppOpenManager
    override fun onCreate() {
        super.onCreate()
        MobileAds.initialize(this) {}
        appOpenManager = AppOpenManager(this)
        FirebaseApp.initializeApp(this);
    }
}
