/*
 * Plays a video through a lazily built ExoPlayer that loops one item, with an optional MediaPlayer
 * audio track alongside it. setMediaSourceForSimpleExoPlayer loads the video and attaches a
 * listener that mirrors video play and pause onto the audio player and requests or gives back
 * audio focus to match. onAudioFocusChange then drives both players from focus events, so focus,
 * video state and audio state stay tied together. Subclasses set videoListener to hear when the
 * video is ready and when its size is known, and onDestroy releases both players.
 */
package com.priberio.screenrecorder.view.editvideo

import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.video.VideoSize
import com.priberio.screenrecorder.utils.RequestAudioFocusManager

open class BaseEditVideoActivity : AppCompatActivity(),
    AudioManager.OnAudioFocusChangeListener {
    /**
     * Built on first access with this activity as context; REPEAT_MODE_ONE replays the single item
     * instead of stopping at its end.
     */
    protected val simpleExoPlayer: SimpleExoPlayer by lazy {
        SimpleExoPlayer.Builder(this).build()
            .apply {
                repeatMode = Player.REPEAT_MODE_ONE
            }
    }
    protected var playerAudio: MediaPlayer? = null
    protected var videoListener: VideoListener? = null
    /**
     * Stays 0 by 0 until the player reports a size in onVideoSizeChanged.
     */
    protected var videoSize = VideoSize(0, 0)


    interface VideoListener {
        fun onVideoIsReady()
        fun onVideoPrepared()
    }

    /**
     * Gaining focus resumes both players, and every kind of loss, including a duckable one, pauses
     * both. If the video was playing, pausing it also fires onIsPlayingChanged(false), which gives
     * focus back.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                simpleExoPlayer.playWhenReady = true
                playerAudio?.start()
            }
            AudioManager.AUDIOFOCUS_LOSS -> {
                if (simpleExoPlayer.playWhenReady) {
                    simpleExoPlayer.playWhenReady = false
                }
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

    /**
     * Each call adds one more listener, so calling it twice delivers every event twice.
     */
    protected fun setMediaSourceForSimpleExoPlayer(url: String) {
        simpleExoPlayer.setMediaItem(MediaItem.fromUri(url))
        simpleExoPlayer.prepare()
        simpleExoPlayer.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                when (state) {
                    Player.STATE_ENDED -> {
                        // Rewinds to the start and leaves the player paused, so the next play
                        // starts from position 0.
                        simpleExoPlayer.seekTo(0)
                        simpleExoPlayer.playWhenReady = false
                    }
                    Player.STATE_READY -> {
                        videoListener?.onVideoIsReady()
                    }
                }
            }


            override fun onIsPlayingChanged(isPlaying: Boolean) {
                super.onIsPlayingChanged(isPlaying)

                // Audio follows the video: playing starts the MediaPlayer and takes focus, and
                // stopping pauses it and gives focus back.
                if (isPlaying) {
                    playerAudio?.start()
                    RequestAudioFocusManager.requestAudioFocus(
                        this@BaseEditVideoActivity,
                        this@BaseEditVideoActivity
                    )
                } else {
                    playerAudio?.pause()
                    RequestAudioFocusManager.abandonAudioFocus(this@BaseEditVideoActivity)
                }
            }

            override fun onVideoSizeChanged(videoSize: VideoSize) {
                super.onVideoSizeChanged(videoSize)
                Log.e("AV SIZE", "${videoSize.width},${videoSize.height}")
                // Stored before onVideoPrepared is called, so the listener can read the new width
                // and height, for example 1080 and 1920.
                this@BaseEditVideoActivity.videoSize = videoSize
                videoListener?.onVideoPrepared()
            }
        })
    }

    /**
     * Replaces any earlier audio player with a new one for uri. prepare() runs synchronously on
     * the calling thread.
     */
    protected fun setDataSourceAudio(uri: Uri) {
        playerAudio?.release()
        playerAudio = MediaPlayer()
        // An exception from setDataSource or prepare is swallowed. The new unprepared instance is
        // then released and playerAudio left null.
        try {
            playerAudio?.apply {
                setDataSource(this@BaseEditVideoActivity, uri)
                prepare()
                // Playback starts here only when requestAudioFocus returns true.
                setOnPreparedListener {
                    if (RequestAudioFocusManager.requestAudioFocus(
                            this@BaseEditVideoActivity,
                            this@BaseEditVideoActivity
                        )
                    ) {
                        start()
                    }
                }
                setOnCompletionListener {
                }
            }
        } catch (e: Exception) {
            playerAudio?.release()
            playerAudio = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both players are released here, so neither may be used after destruction. videoListener
        // is cleared so that no callback reaches a destroyed subclass.
        playerAudio?.stop()
        playerAudio?.release()
        playerAudio = null
        videoListener = null
        simpleExoPlayer.release()
    }

}
