/*
 * Runs the video editing screen: it plays a video in an ExoPlayer view, opens one of five edit
 * fragments from a tab bar, and on back or apply saves, discards or leaves the edited copy. The
 * view model holds the original path, taken from the intent extras, and the edited path as
 * LiveData. A change to either the edited path or the current page reloads the player, which
 * prefers the edited file when it exists. Saving copies the edited file to a final location,
 * deletes the edited copy, rescans the saved file and broadcasts ACTION_VIDEO_EDITED.
 */
package com.priberio.screenrecorder.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.priberio.screenrecorder.R
import com.priberio.screenrecorder.databinding.ActivityEditVideoBinding
import com.priberio.screenrecorder.utils.FileManger
import com.priberio.screenrecorder.view.editvideo.BaseEditVideoActivity
import com.priberio.screenrecorder.view.editvideo.VideoAddMusicFragment
import com.priberio.screenrecorder.view.editvideo.VideoCropFragment
import com.priberio.screenrecorder.view.editvideo.VideoFilterFragment
import com.priberio.screenrecorder.view.editvideo.VideoFlipFragment
import com.priberio.screenrecorder.view.editvideo.VideoTrimFragment
import com.priberio.screenrecorder.viewmodel.activity.EditVideoActivityViewModel
import java.io.File

class EditVideoActivity : BaseEditVideoActivity() {
    private lateinit var binding: ActivityEditVideoBinding
    private val editVideoActivityViewModel: EditVideoActivityViewModel by viewModels()
    /**
     * Read lazily from the intent and defaults to FLAG_NORMAL when the extra is missing; only
     * FLAG_ADD_VIDEO changes what saveVideo does.
     */
    private val flag by lazy { intent.getIntExtra(KEY_FLAG, FLAG_NORMAL) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditVideoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must be set before the observers fire, because loadVideo falls back to this path and
        // saveVideo dereferences it with !!.
        editVideoActivityViewModel.rootPathVideo = intent.extras?.getString(ROOT_PATH_VIDEO)
        editVideoActivityViewModel.currentPage.observe(this@EditVideoActivity) {
            selectItemViewPager()
        }
        editVideoActivityViewModel.editPathVideo.observe(this@EditVideoActivity) {
            loadVideo()
        }
        initListener()
        setupTabLayout()

        // Once the player is prepared the view becomes fully opaque and the prepared video size is
        // copied into the view model.
        videoListener = object : VideoListener {
            override fun onVideoIsReady() {}
            override fun onVideoPrepared() {
                binding.videoPlayerView.alpha = 1f
                editVideoActivityViewModel.mVideoSize = videoSize
            }

        }
    }

    private fun initListener() {
        binding.btnBack.setOnClickListener {
            // The !! throws if the edited path LiveData has no value yet; an existing edited file
            // means there is unsaved work, so the user is asked before leaving.
            val editFile = File(editVideoActivityViewModel.editPathVideo.value!!)
            if (editFile.exists()) {
                showSaveDialog()
            } else {
                super.onBackPressed()
            }
        }

        binding.btnApply.setOnClickListener {
            Log.e("ROOT VIDEO", "src path = ${editVideoActivityViewModel.rootPathVideo}")
            Log.e("EDIT VIDEO", "edit path = ${editVideoActivityViewModel.editPathVideo.value}")
            saveVideo()
        }
    }

    /**
     * Reloads the media source when the activity comes back from the stopped state.
     */
    override fun onRestart() {
        super.onRestart()
        loadVideo()
    }

    override fun onPause() {
        super.onPause()
        simpleExoPlayer.playWhenReady = false
    }

    override fun onDestroy() {
        // The view's player is normally simpleExoPlayer itself, since loadVideo assigns it, so
        // both references are released before the activity goes away.
        if (binding.videoPlayerView.player != null) {
            binding.videoPlayerView.player!!.release()
        }
        simpleExoPlayer.release()
        Log.e("EDIT VIDEO", "onDestroy")
        super.onDestroy()
    }

    private fun selectItemViewPager() {
        binding.tabLayout.selectTab(binding.tabLayout.getTabAt(0))
        binding.containerMain.visibility = View.VISIBLE
        binding.videoPlayerView.visibility = View.VISIBLE
        loadVideo()
    }

    private fun setupTabLayout() {
        // Tab 0 is hidden and stands for the plain player state; it is only reached through
        // selectItemViewPager.
        binding.tabLayout.getTabAt(0)?.view?.visibility = View.GONE
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                simpleExoPlayer.playWhenReady = false
                // Positions 1 to 5 each open an editor fragment; any other position sets page 0,
                // which through the currentPage observer reselects tab 0 and shows the player
                // again.
                when (tab!!.position) {
                    1 -> {
                        loadFragment(VideoTrimFragment.newInstance())
                    }
                    2 -> {
                        loadFragment(VideoFilterFragment.newInstance())
                    }
                    3 -> {
                        loadFragment(VideoFlipFragment.newInstance())
                    }
                    4 -> {
                        loadFragment(VideoCropFragment.newInstance())
                    }
                    5 -> {
                        loadFragment(VideoAddMusicFragment.newInstance())
                    }
                    else -> {
                        editVideoActivityViewModel.setCurrentPage(0)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    private fun loadVideo() {
        // Before any edit the edited file does not exist, so the original plays; after an editor
        // writes the edited file, that file plays instead.
        val videoPath = if (File(editVideoActivityViewModel.editPathVideo.value!!).exists()) {
            editVideoActivityViewModel.editPathVideo.value
        } else {
            editVideoActivityViewModel.rootPathVideo
        }

        setMediaSourceForSimpleExoPlayer(videoPath!!)
        binding.videoPlayerView.player = simpleExoPlayer
    }

    override fun onBackPressed() {
        // While an editor fragment is on the back stack, back only pops it and does not leave the
        // screen.
        if (supportFragmentManager.backStackEntryCount == 0) {
            val editFile = File(editVideoActivityViewModel.editPathVideo.value!!)
            if (editFile.exists()) {
                showSaveDialog()
            } else {
                super.onBackPressed()
            }
        } else {
            supportFragmentManager.popBackStack()
        }
    }

    /**
     * Save runs saveVideo, Cancel only closes the dialog, and Discard deletes the edited file
     * (when a path is set) and finishes.
     */
    private fun showSaveDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(resources.getString(R.string.msg_save_video))
        builder.setPositiveButton("Save") { _, _ ->
            saveVideo()
        }
        builder.setNegativeButton("Cancel") { dialog, _ ->
            dialog.dismiss()
        }
        builder.setNeutralButton("Discard") { _, _ ->
            val editVideoPath = editVideoActivityViewModel.editPathVideo.value
            if (editVideoPath != null) {
                FileManger.deleteFile(this@EditVideoActivity, editVideoPath)
            }
            finish()
        }
        builder.create().show()
    }

    private fun saveVideo() {
        val editVideoPath = editVideoActivityViewModel.editPathVideo.value

        if (editVideoPath != null) {
            val editVideoFile = File(editVideoPath)

            if (editVideoFile.exists()) {
                // Name of the folder that holds the original video, used to decide whether it may
                // be overwritten.
                val parent =
                    File(File(editVideoActivityViewModel.rootPathVideo!!).parent!!).name
                // For example, an original at .../ScreenVideos/a.mp4 is overwritten in place,
                // while one at .../Camera/a.mp4 leads to a new path in ScreenVideoEdit named after
                // the edited file.
                val newPath =
                    if (parent == "ScreenVideoEdit" || parent == "ScreenVideos") {
                        editVideoActivityViewModel.rootPathVideo
                    } else {
                        FileManger.getFilePath("ScreenVideoEdit", editVideoFile.name)
                    }

                val savedFile = File(newPath!!)
                // Copy with overwrite, then delete the edited file, so after saving the edited
                // path no longer exists and back no longer prompts.
                editVideoFile.copyTo(savedFile, true)
                editVideoFile.delete()

                FileManger.scanUpdateFile(this@EditVideoActivity, savedFile.path)

                editVideoActivityViewModel.sendLocalBroadcast(
                    this,
                    Intent("ACTION_VIDEO_EDITED")
                )
                // Calls the base back handling directly, skipping this class's onBackPressed and
                // its save prompt.
                super.onBackPressed()
                return
            }

            // No edited file exists here: in add-video mode the unedited original is copied into
            // ScreenVideoEdit and the screen finishes after the scan callback; in normal mode
            // nothing happens.
            if (flag == FLAG_ADD_VIDEO) {
                val rootVideoFile = File(editVideoActivityViewModel.rootPathVideo!!)
                val desPath = FileManger.getFilePath("ScreenVideoEdit", rootVideoFile.name)
                val desFile = File(desPath)
                rootVideoFile.copyTo(desFile, true)
                FileManger.scanUpdateFile(this, desFile.path) {
                    finish()
                }
            }
        }
    }

    private fun loadFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.container_edit, fragment).commit()
        transaction.addToBackStack(null)
        // The main container and the player are hidden so the fragment in container_edit fills the
        // screen; selectItemViewPager makes them visible again.
        binding.containerMain.visibility = View.GONE
        binding.videoPlayerView.visibility = View.GONE
    }

    companion object {
        private const val ROOT_PATH_VIDEO = "root path video"
        private const val KEY_FLAG = "KEY_FLAG"
        const val KEY_IS_SHOW_OPEN_AD = "KEY_IS_SHOW_OPEN_AD"

        const val FLAG_NORMAL = 0
        const val FLAG_ADD_VIDEO = 1

        /**
         * The root path and flag go into a bundle that onCreate and the lazy flag read back, while
         * the ad flag is put on the intent directly.
         */
        @JvmStatic
        fun createIntent(
            context: Context, rootPathVideo: String,
            flag: Int,
            isShowOpenAd: Boolean,
        ): Intent {
            val intent = Intent(context, EditVideoActivity::class.java)
            val bundle = Bundle().apply {
                putString(ROOT_PATH_VIDEO, rootPathVideo)
                putInt(KEY_FLAG, flag)
            }
            intent.apply {
                putExtra(KEY_IS_SHOW_OPEN_AD, isShowOpenAd)
                putExtras(bundle)
            }
            return intent
        }
    }
}
