/*
 * Keeps the state of a photo-editing screen in a ViewModel, so it survives configuration changes.
 * Bitmap lists and a position are LiveData for observers, and the source data and flag are plain
 * fields.
 */
package com.priberio.screenrecorder.viewmodel.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class EditPhotoActivityViewModel : ViewModel() {
    val bitmaps: MutableLiveData<ArrayList<Bitmap>> =
        MutableLiveData<ArrayList<Bitmap>>(ArrayList())

    var actionPosition = MutableLiveData(0)

    val cacheBitmaps: MutableLiveData<ArrayList<Bitmap>> =
        MutableLiveData<ArrayList<Bitmap>>(ArrayList())
    var srcBitmap: Bitmap? = null // ảnh gốc bỏ vào
    var srcPathPhoto: String? = null
    var flag: Int = 0

    /**
     * Delivers the intent only to receivers registered with LocalBroadcastManager in this app
     * process.
     */
    fun sendLocalBroadcast(context: Context, intent: Intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

}
