/*
 * Plays a video through a lazily built ExoPlayer and keeps an optional MediaPlayer audio track in
 * step with it. setMediaSourceForSimpleExoPlayer loads the video and attaches a listener that
 * mirrors play and pause onto the audio, rewinds both players at the end, and records the duration
 * and size. onAudioFocusChange and onPause act only on the video, and the listener carries each
 * change over to the audio and to focus. Subclasses set videoListener for readiness callbacks, and
 * onDestroyView releases both players.
 */
package com.priberio.screenrecorder.view.editvideo

import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.util.Log
import androidx.fragment.app.Fragment
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.video.VideoSize
import com.priberio.screenrecorder.utils.FileManger
import com.priberio.screenrecorder.utils.RequestAudioFocusManager

open class BaseEditVideoFragment : Fragment(),
    AudioManager.OnAudioFocusChangeListener {
    /**
     * Built on first access with requireContext(), so it must first be touched while the fragment
     * is attached. Unlike the activity version, it sets no repeat mode.
     */
    protected val simpleExoPlayer: SimpleExoPlayer by lazy {
        SimpleExoPlayer.Builder(requireContext()).build()
    }
    protected var playerAudio: MediaPlayer? = null
    protected var videoListener: VideoListener? = null
    /**
     * Fixed once per instance at construction, as a name of the form tmp_<current millis>.mp4
     * under tmp, so instances created in different milliseconds get different files.
     */
    protected val tmpOutputPath = FileManger.getFilePath(
        "tmp",
        "tmp_${System.currentTimeMillis()}.mp4"
    )
    protected var videoSize = VideoSize(0, 0)

    protected var isEditSuccess = false
    /**
     * Video length in milliseconds, copied from the player each time the video size is reported,
     * and 0 until then.
     */
    protected var mDuration = 0L



    protected interface VideoListener {
        fun onVideoIsReady()
        fun onVideoPrepared()
    }

    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                simpleExoPlayer.playWhenReady = true
                playerAudio?.start()
            }
            AudioManager.AUDIOFOCUS_LOSS -> {
                simpleExoPlayer.playWhenReady = false
                playerAudio?.pause()
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                simpleExoPlayer.playWhenReady = false
                playerAudio?.pause()
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                simpleExoPlayer.playWhenReady = false
                playerAudio?.pause()
            }
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE -> {
                simpleExoPlayer.playWhenReady = true
                playerAudio?.start()
            }
        }
    }

    protected fun setMediaSourceForSimpleExoPlayer(url: String) {
        simpleExoPlayer.setMediaItem(MediaItem.fromUri(url))
        simpleExoPlayer.prepare()
        simpleExoPlayer.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                when (state) {
                    // At the end both players go back to position 0 and the video pauses, so audio
                    // and video restart together.
                    Player.STATE_ENDED -> {
                        simpleExoPlayer.seekTo(0)
                        playerAudio?.seekTo(0)
                        simpleExoPlayer.playWhenReady = false
                    }
                    Player.STATE_READY -> {
                        videoListener?.onVideoIsReady()
                    }

                    Player.STATE_BUFFERING -> {
                        Log.e("VIDEO","STATE_BUFFERING")
                    }

                    Player.STATE_IDLE -> {
                        simpleExoPlayer.seekTo(1)
                        Log.e("VIDEO","STATE_IDLE")
                    }
                }

            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                super.onIsPlayingChanged(isPlaying)
                // Audio follows the video's actual playing state: focus is requested on start and
                // given back on stop.
                if (isPlaying) {
                    playerAudio?.start()
                    RequestAudioFocusManager.requestAudioFocus(requireContext(), this@BaseEditVideoFragment)
                } else {
                    playerAudio?.pause()
                    RequestAudioFocusManager.abandonAudioFocus(this@BaseEditVideoFragment)
                }
            }

            override fun onVideoSizeChanged(videoSize: VideoSize) {
                super.onVideoSizeChanged(videoSize)
                // Duration and size are stored before onVideoPrepared is called, so the listener
                // sees both values.
                mDuration = simpleExoPlayer.duration
                this@BaseEditVideoFragment.videoSize = videoSize
                Log.e("VIDEO SIZE ","${videoSize.width},${videoSize.height}")
                videoListener?.onVideoPrepared()
            }
        })
    }

    /**
     * Rewinds and pauses the video first so that the new audio, which starts at 0, lines up with
     * it. The audio is prepared synchronously but not started here; it begins when the video next
     * starts playing. A failed load leaves playerAudio null.
     */
    protected fun setDataSourceAudio(uri: Uri) {
        simpleExoPlayer.seekTo(0)
        simpleExoPlayer.playWhenReady = false

        playerAudio?.release()
        playerAudio = MediaPlayer()
        try {
            playerAudio?.apply {
                setDataSource(requireContext() , uri)
                prepare()
                setOnCompletionListener {
                }
            }
        } catch (e: Exception) {
            playerAudio?.release()
            playerAudio = null
        }
    }

    override fun onPause() {
        super.onPause()
        // If the video was playing, this also pauses the audio and gives back focus through
        // onIsPlayingChanged.
        simpleExoPlayer.playWhenReady = false
    }

    override fun onDestroyView() {
        // Both players are released with the view, and videoListener is cleared so that no
        // callback reaches the subclass afterwards.
        super.onDestroyView()
        playerAudio?.stop()
        playerAudio?.release()
        playerAudio = null
        videoListener = null
        simpleExoPlayer.release()
    }
}
