/*
 * Shows one modal loading dialog at a time, built from the loader_dialog layout with a transparent
 * window and a circular spinner, and keeps it in one shared field. Both createDialog overloads
 * replace that field, so dismiss closes whichever dialog was created last and clears it. The first
 * overload swallows every key event, including Back, so only dismiss can close it. The second
 * leaves keys alone and runs the caller's callback whenever the dialog is dismissed.
 */
package com.priberio.screenrecorder.utils

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import com.github.ybq.android.spinkit.SpinKitView
import com.github.ybq.android.spinkit.style.Circle
import com.priberio.screenrecorder.R

@SuppressLint("InflateParams")
object LoaderDialog {

    /**
     * Holds only the most recently created dialog; it is null before the first createDialog call
     * and after dismiss.
     */
    private var processingDialog: AlertDialog? = null

    fun createDialog(context: Context) {
        val inflater = LayoutInflater.from(context)
        val loaderView = inflater.inflate(R.layout.loader_dialog, null, false)
        processingDialog = AlertDialog.Builder(context).create()
        processingDialog?.setCanceledOnTouchOutside(false)
        processingDialog?.setView(loaderView)
        processingDialog?.show()
        // Returning true consumes every key, so Back cannot close this dialog; it stays until
        // dismiss is called.
        processingDialog?.setOnKeyListener { _, _, _ -> true }
        processingDialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // The lookup runs after show because the AlertDialog puts the custom view into its window
        // only once it is shown.
        val progress = processingDialog?.findViewById<SpinKitView>(R.id.progress_circular_loading)
        progress?.setIndeterminateDrawable(Circle())
    }
    fun createDialog(context: Context, onDismissListener: () -> Unit) {
        val inflater = LayoutInflater.from(context)
        val loaderView = inflater.inflate(R.layout.loader_dialog, null, false)
        processingDialog = AlertDialog.Builder(context).create()
        processingDialog?.setCanceledOnTouchOutside(false)
        processingDialog?.setView(loaderView)
        processingDialog?.show()
        // Because this overload does not block keys, the callback fires both when Back closes the
        // dialog and when dismiss is called.
        processingDialog?.setOnDismissListener {
            onDismissListener.invoke()
        }
        processingDialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val progress = processingDialog?.findViewById<SpinKitView>(R.id.progress_circular_loading)
        progress?.setIndeterminateDrawable(Circle())
    }

    fun dismiss() {
        processingDialog?.dismiss()
        processingDialog = null
    }


}
