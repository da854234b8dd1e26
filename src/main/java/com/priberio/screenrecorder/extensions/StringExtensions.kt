/*
 * Turns a String into an Editable made by the platform's default Editable factory.
 */
package com.priberio.screenrecorder.extensions

import android.text.Editable

object StringExtensions {
    fun String.toEditable(): Editable {
        return Editable.Factory.getInstance().newEditable(this)
    }
}
