/*
 * Launches app-wide actions from a Context: a full-screen how-to-use walkthrough, share and
 * store-listing intents, a mail chooser, and the Play in-app review flow. The functions do not
 * depend on one another. They persist state only through SettingsSharedPref, whose first-install
 * flag is cleared when the walkthrough closes, and RateAppSharePref, which is set once the review
 * flow completes.
 */
package com.priberio.screenrecorder.utils

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.Window
import com.google.android.play.core.review.ReviewManagerFactory
import com.priberio.screenrecorder.R
import com.priberio.screenrecorder.adapter.ViewPagerHowToUseAdapter
import com.priberio.screenrecorder.databinding.DialogHowToUseBinding

object AppUtils {
    fun showHowToUSeDialog(context: Context) {
        val dialogHowToUseBinding = DialogHowToUseBinding.inflate(LayoutInflater.from(context))
        val dialog =
            Dialog(context, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(dialogHowToUseBinding.root)
        // Back-press cancels the dialog, and Dialog.cancel also dismisses it, so on that path the
        // flag is written here and again by the dismiss listener.
        dialog.setOnCancelListener {
            SettingsSharedPref.getInstance(context).isFirstInstall = false
            Log.d("HOW TO USE", "Cancel")
        }
        // Fires for every way the walkthrough closes, including the dismiss from the last page, so
        // the first-install flag is always cleared after it has been shown.
        dialog.setOnDismissListener {
            SettingsSharedPref.getInstance(context).isFirstInstall = false
        }

        dialogHowToUseBinding.viewPagerHowToUse.apply {
            // The adapter reports the tapped page and the page count. With 3 pages, a tap on index
            // 0 moves to index 1, while a tap on index 2 (itemCount - 1) closes the dialog.
            adapter =
                ViewPagerHowToUseAdapter(context) { position: Int, itemCount: Int ->
                    if (position == itemCount - 1) {
                        dialog.dismiss()
                    } else {
                        setCurrentItem(position + 1)
                    }
                }
        }

        dialog.show()
    }

    fun shareMyApp(context: Context) {
        try {
            val sharingIntent = Intent(Intent.ACTION_SEND)
            sharingIntent.type = "text/plain"
            sharingIntent.putExtra(
                Intent.EXTRA_SUBJECT,
                context.resources.getString(R.string.app_name)
            )
            // The share text is the Play Store web link built from this app's package name.
            val shareMessage = "https://play.google.com/store/apps/details?id=${context.packageName}"
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareMessage)
            context.startActivity(Intent.createChooser(sharingIntent, "choose one"))
        } catch (e: Exception) {
            // Any failure while building or launching the chooser is printed and swallowed.
            e.printStackTrace()
        }
    }

    fun rateMyApp(context: Context) {
        val myPackageName = context.packageName
        // The market: scheme targets the Play Store app. If nothing handles it,
        // ActivityNotFoundException sends control to the http fallback below.
        val uri = Uri.parse("market://details?id=$myPackageName")
        val myAppLinkToMarket = Intent(Intent.ACTION_VIEW, uri)
        // NO_HISTORY keeps the store page out of the back stack, and NEW_DOCUMENT with
        // MULTIPLE_TASK open it as a separate task.
        myAppLinkToMarket.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY or
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                    or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
        )
        try {
            context.startActivity(myAppLinkToMarket)
        } catch (e: ActivityNotFoundException) {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=$myPackageName")
                )
            )
        }
    }

    fun support(context: Context) {
        val emailIntent = Intent(Intent.ACTION_VIEW)
        // The subject is the app name, the body is empty, and the recipient comes from resources
        // through a to= parameter rather than the address part.
        emailIntent.data = Uri.parse(
            "mailto:?SUBJECT="
                    + context.resources.getString(R.string.app_name) + "&body=" + "" + "&to="
                    + context.resources.getString(R.string.email_support)
        )
        context.startActivity(Intent.createChooser(emailIntent, "Send mail"))
    }

    fun showRateApp(activity: Activity) {
        val manager = ReviewManagerFactory.create(activity)
        val request = manager.requestReviewFlow()
        // requestReviewFlow is asynchronous. Only a successful request yields the ReviewInfo that
        // launchReviewFlow needs.
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                Log.e("GOOGLE RATE APP", "showRateApp -> request isSuccessful")
                // We can get the ReviewInfo object
                val reviewInfo = task.result
                val flow = manager.launchReviewFlow(activity, reviewInfo)
                flow.addOnCompleteListener {
                    // The Review API does not say whether the user rated or whether the dialog
                    // appeared, so the flag is set on any completion.
                    RateAppSharePref.getInstance(activity).setShowRateApp(true)
                }
            } else {
                // Nothing is stored on failure, so a later call can try again.
                Log.e("GOOGLE RATE APP", "showRateApp -> request fail")
            }
        }
    }
}
