/*
 * Holds the trim selection for a video in milliseconds, along with the video length and a playing
 * flag. Each value is private MutableLiveData exposed read-only with a setter.
 */
package com.priberio.screenrecorder.viewmodel.fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class VideoTrimViewModel : ViewModel() {
    private val _trimStartTime = MutableLiveData<Int>(0)  // milli giây
    private val _trimEndTime = MutableLiveData<Int>(0) // milli giây
    /**
     * Starts at -1 until setCurrentVideoDuration is called.
     */
    private val _currentVideoDuration = MutableLiveData<Long>(-1)  // milli giây
    private val _videoIsPlaying = MutableLiveData<Boolean>(false)

    val trimStartTime: LiveData<Int> get() = _trimStartTime
    val trimEndTime: LiveData<Int> get() = _trimEndTime
    val currentVideoDuration: LiveData<Long> get() = _currentVideoDuration
    val videoIsPlaying: LiveData<Boolean> get() = _videoIsPlaying

    fun setTrimStartTime(value: Int) {
        _trimStartTime.value = value
    }

    fun setTrimEndTime(value: Int) {
        _trimEndTime.value = value
    }

    fun setCurrentVideoDuration(value: Long) {
        _currentVideoDuration.value = value
    }

    /**
     * End minus start, so 2000 and 9500 give 7500 ms. A start set after the end gives a negative
     * result.
     */
    fun getTrimDuration(): Int {
        return trimEndTime.value!! - trimStartTime.value!!
    }

    fun setVideoIsPlaying(value: Boolean) {
        _videoIsPlaying.value = value
    }
}
