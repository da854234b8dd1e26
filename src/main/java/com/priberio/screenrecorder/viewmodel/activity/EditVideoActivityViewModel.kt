/*
 * Keeps the state of a video-editing screen in a ViewModel. The current page and the working
 * output path are exposed as read-only LiveData and changed through setters. The source path,
 * video size and a fixed bitrate string are plain fields. A helper sends intents to receivers in
 * the same process.
 */
package com.priberio.screenrecorder.viewmodel.activity

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.exoplayer2.video.VideoSize
import com.priberio.screenrecorder.utils.FileManger

class EditVideoActivityViewModel : ViewModel() {
    private val _currentPage = MutableLiveData<Int>()
    val currentPage: LiveData<Int> get() = _currentPage
    val bitRatesVideo = "8000k"// tăng nó lên nếu muốn chất lượng video tốt hơn
    var rootPathVideo: String? = null // đường dẫn tới video gốc ban đầu được đưa vào
    private val _editPathVideo = MutableLiveData<String>()
    /**
     * Width and height stay zero until the caller assigns the real size.
     */
    var mVideoSize: VideoSize = VideoSize(0, 0)

    init {
        _currentPage.value = 0
        // Each new ViewModel builds a working path under the tmp folder with the current
        // millisecond time in the name. This keeps separate editing sessions from sharing one
        // default file.
        _editPathVideo.value =
            FileManger.getFilePath("tmp", "tmp_" + System.currentTimeMillis() + ".mp4")
    }

    val editPathVideo: LiveData<String> get() = _editPathVideo

    fun setEditPathVideo(path: String) {
        _editPathVideo.value = path
    }

    fun setCurrentPage(page: Int) {
        _currentPage.value = page
    }


    fun sendLocalBroadcast(context: Context, intent: Intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

}
