/*
 * Requests and abandons media audio focus with a caller-supplied change listener. It uses
 * AudioFocusRequest on Android O and later and the legacy stream-based call on older versions. The
 * AudioManager and the O+ request object are stored in shared fields during requestAudioFocus.
 * abandonAudioFocus uses those fields, so it has an effect only after a request has been made.
 */
package com.priberio.screenrecorder.utils

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build

@SuppressLint("ObsoleteSdkInt")
object RequestAudioFocusManager {

    var audioManager: AudioManager? = null
    /**
     * Built and kept on O+ only, so that abandonAudioFocus has a request object to pass back; it
     * stays null on older versions.
     */
    private var audioFocusRequest: AudioFocusRequest? = null


    fun requestAudioFocus(
        context: Context,
        listener: AudioManager.OnAudioFocusChangeListener
    ): Boolean {
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val result: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val builder = AudioFocusRequest.Builder(
                AudioManager.AUDIOFOCUS_GAIN
            )
            val audioAttributesBuilder = AudioAttributes.Builder()
            audioAttributesBuilder.setUsage(AudioAttributes.USAGE_MEDIA)
            audioAttributesBuilder.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
            builder.setAudioAttributes(
                audioAttributesBuilder.build()
            )
            // With delayed gain accepted, the system may return AUDIOFOCUS_REQUEST_DELAYED, and
            // the check below turns that into false.
            builder.setAcceptsDelayedFocusGain(true)
            builder.setOnAudioFocusChangeListener(listener)
            audioFocusRequest = builder.build()
            val audioFocusRequestBuilder = AudioFocusRequest.Builder(
                AudioManager.AUDIOFOCUS_GAIN
            )
            val attributesBuilder = AudioAttributes.Builder()
            attributesBuilder.setUsage(AudioAttributes.USAGE_MEDIA)
            attributesBuilder.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
            audioFocusRequestBuilder.setAudioAttributes(
                attributesBuilder.build()
            )
            audioFocusRequestBuilder.setAcceptsDelayedFocusGain(true)
            audioFocusRequestBuilder.setOnAudioFocusChangeListener(listener)
            // The request actually sent to the system has the same usage, content type,
            // delayed-gain flag and listener as the stored one.
            audioManager!!.requestAudioFocus(audioFocusRequestBuilder.build())
        } else {
            audioManager!!.requestAudioFocus(
                listener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
            )
        }
        // Only AUDIOFOCUS_REQUEST_GRANTED gives true; a failed or delayed request gives false.
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    fun abandonAudioFocus(listener: AudioManager.OnAudioFocusChangeListener) {
        // On O+ the listener argument is not used, and nothing happens if no request was ever
        // built. On older versions the call does nothing while audioManager is still null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (audioFocusRequest != null) {
                audioManager?.abandonAudioFocusRequest(audioFocusRequest!!)
            }
        } else {
            audioManager?.abandonAudioFocus(listener)
        }
    }

}
