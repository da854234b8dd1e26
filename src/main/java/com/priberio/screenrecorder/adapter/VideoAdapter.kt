/*
 * Binds a list of Video records to RecyclerView rows that show name, duration, size and a
 * thumbnail frame decoded off the main thread, with buttons to share, rename or delete the file.
 * The adapter's own `videos` list is changed in place by rename, delete, updateAdapter and
 * updateData, and row handlers read it through bindingAdapterPosition, so they act on the row's
 * current position. Tapping a row opens EditVideoActivity directly. If an interstitial was handed
 * in through setInterstitialAds and the stored click count is a multiple of five, the ad is shown
 * first and its callbacks open the editor for the path kept in pathVideo. For any tag other than
 * VIDEO_NORMAL, the last position renders as a placeholder row.
 */
package com.priberio.screenrecorder.adapter

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaMetadataRetriever
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.material.snackbar.Snackbar
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.BalloonSizeSpec
import com.priberio.screenrecorder.R
import com.priberio.screenrecorder.databinding.DialogDeleteBinding
import com.priberio.screenrecorder.databinding.DialogRenamePhotoBinding
import com.priberio.screenrecorder.databinding.ItemBannerBinding
import com.priberio.screenrecorder.databinding.ItemVideoBinding
import com.priberio.screenrecorder.databinding.TmpItemBinding
import com.priberio.screenrecorder.extensions.StringExtensions.toEditable
import com.priberio.screenrecorder.model.Video
import com.priberio.screenrecorder.utils.FileManger
import com.priberio.screenrecorder.utils.SharePrefNumberClick
import com.priberio.screenrecorder.view.activity.EditVideoActivity

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VideoAdapter(
    private val context: Context,
    val videos: ArrayList<Video>,
    private val tag: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The two public strings are the values compared against `tag`: VIDEO_NORMAL picks the folder
     * used by rename, and VIDEO_EDITED makes updateAdapter append an extra entry. The ITEM_
     * constants are view types returned by getItemViewType.
     */
    companion object {
        const val VIDEO_EDITED = "Video edited"
        const val VIDEO_NORMAL = "Video normal"
        private const val ITEM_AD = 0
        private const val ITEM_DATA = 1
        private const val ITEM_TEMP = 2
    }
    /**
     * Needed as the host for interstitialAd.show and set only by setInterstitialAds, so the `!!`
     * at the click handler relies on that call having happened whenever interstitialAd is
     * non-null.
     */
    private var activity: Activity? = null
    var adRequest: AdRequest? = null
    /**
     * Shared by every BannerViewHolder: once any banner reports a load, later onBind calls skip
     * loadAd until a failure sets it back to false.
     */
    var isLoad = false
    private var interstitialAd: InterstitialAd? = null
    /**
     * Written by each row click before the ad may show, because the full-screen callbacks run
     * later and have no row of their own to read the path from.
     */
    private var pathVideo: String? = null

    /**
     * Any view type other than ITEM_DATA, including ITEM_TEMP, gets the placeholder layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ITEM_DATA) {
            val itemBinding = ItemVideoBinding.inflate(LayoutInflater.from(context), parent, false)
            VideoHolder(itemBinding)
        } else {
            val itemBinding = TmpItemBinding.inflate(LayoutInflater.from(context), parent, false)
            TempVideoHolder(itemBinding)
        }
    }

    /**
     * Placeholder holders are left unbound, and banner holders bind only if one reaches here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is VideoHolder) {
            holder.bind(position)
        }
        if (holder is BannerViewHolder) {
            holder.onBind()
        }
    }

    override fun getItemCount(): Int {
        return videos.size
    }

    /**
     * With a non-normal tag and 4 items, positions 0 to 2 are data rows and position 3 is
     * ITEM_TEMP. With a single item, that item itself becomes the placeholder.
     */
    override fun getItemViewType(position: Int): Int {
        if (tag != VIDEO_NORMAL) {
            if (position == videos.size - 1) {
                return ITEM_TEMP
            }
        }
        return ITEM_DATA
    }

    inner class VideoHolder(private val itemVideoBinding: ItemVideoBinding) :
        RecyclerView.ViewHolder(itemVideoBinding.root) {
        /**
         * Belongs to this holder, so a recycled holder can cancel the thumbnail load it started
         * for its previous item.
         */
        private var job: Job? = null
        fun bind(position: Int) {
            itemVideoBinding.nameVideo.text = videos[bindingAdapterPosition].name
            itemVideoBinding.timeVideo.text = videos[bindingAdapterPosition].duration
            itemVideoBinding.sizeVideo.text = videos[bindingAdapterPosition].size
            // The frame is decoded on IO inside getThumb, then set here on Main. A missing frame
            // throws from the !! and is swallowed by the catch, which leaves the old image. The load
            // of an earlier bind of this row is cancelled, so it can't set its frame last.
            job?.cancel()
            job = GlobalScope.launch(Dispatchers.Main) {
                try {
                    val bitmap = getThumb(videos[bindingAdapterPosition].path)
                    itemVideoBinding.thumbVideo.setImageBitmap(bitmap)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            itemVideoBinding.btnOptionMenu.setOnClickListener {
                showMenu(it)
            }
            itemVideoBinding.root.setOnClickListener { view ->
                // Disable the view to prevent multiple clicks immediately
                view.isEnabled = false
                Handler(Looper.getMainLooper()).postDelayed({
                    view.isEnabled = true
                }, 100)
                // If the holder has no valid position (for example -1 while being removed), the
                // list lookup throws and the last video's path is used instead.
                val path = try {
                    videos[bindingAdapterPosition].path
                } catch (e: IndexOutOfBoundsException) {
                    videos[videos.size - 1].path
                }
                pathVideo = path

                // The ad is shown only when one is held and the persisted count is a multiple of
                // five: counts 0, 5, 10 show it, 1 to 4 do not. The editor is then opened by the
                // ad callbacks rather than here.
                if (interstitialAd != null && SharePrefNumberClick.getInstance(context).numberClickView % 5 == 0) {
                    interstitialAd?.show(activity!!)
                } else {
                    Log.d("TAG", "The interstitial ad wasn't ready yet.")
                    try {
                        // The editor is opened only if the file still exists on disk, so a tap on
                        // a row whose file is gone does nothing.
                        if (File(path).exists()) {
                            context.startActivity(EditVideoActivity.createIntent(context, path, EditVideoActivity.FLAG_NORMAL, false))
                        }
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                    }
                }
                // Incremented after every tap, whether or not the ad showed, so the next check
                // sees the new count.
                SharePrefNumberClick.getInstance(context).incrementNumberClickView()
            }

            itemVideoBinding.btnShare.setOnClickListener {
                // Reads the path at tap time, so after a rename it shares the renamed file.
                FileManger.shareFile(context, videos[bindingAdapterPosition].path, "video")
            }

        }

        /**
         * OPTION_NEXT_SYNC at time 0 takes the first sync frame at or after the start. The
         * retriever is released in finally even when setDataSource or the frame lookup throws.
         */
        suspend fun getThumb(path: String): Bitmap {
            return withContext(Dispatchers.IO) {
                val mediaMetadataRetriever = MediaMetadataRetriever()
                try {
                    mediaMetadataRetriever.setDataSource(path)
                    mediaMetadataRetriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_NEXT_SYNC)!!
                } finally {
                    mediaMetadataRetriever.release()
                }
            }
        }


        private fun showMenu(view: View) {
            // The popup uses the item-menu layout without an arrow, sizes to its content and fades
            // in. It is anchored 25 and 30 pixels from the options button and closes on a touch
            // outside it.
            val balloon = Balloon.Builder(context).run {
                setLayout(R.layout.layout_balloon_item_video)
                setIsVisibleArrow(false)
                setWidth(BalloonSizeSpec.WRAP)
                setHeight(BalloonSizeSpec.WRAP)
                setWidthRatio(0.25f)
                setCornerRadius(5f)
                setBackgroundColor(ContextCompat.getColor(context, R.color.white))
                setBalloonAnimation(BalloonAnimation.FADE)
                setLifecycleOwner(lifecycleOwner)
                build()
            }
            balloon.showAlignLeft(view, 25, 30)
            balloon.setOnBalloonOutsideTouchListener { _, _ ->
                balloon.dismiss()
            }
            // Each menu button closes the balloon before opening its dialog, so the popup never
            // stays above the dialog.
            balloon.getContentView().findViewById<TextView>(R.id.btn_delete).setOnClickListener {
                balloon.dismiss()
                createDialogDelete()
            }
            balloon.getContentView().findViewById<TextView>(R.id.btn_rename).setOnClickListener {
                balloon.dismiss()
                createDialogRename()
            }
        }

        // DIALOG RENAME
        private fun createDialogRename() {
            // The path and File are captured when the dialog opens, so the watcher and Save both
            // compare against the file as it was named then.
            val pathName = videos[bindingAdapterPosition].path
            val file = File(pathName)
            val binding =
                DialogRenamePhotoBinding.inflate(LayoutInflater.from(context))
            val mAlertDialog = AlertDialog.Builder(context).create()
            // The dialog is 80 percent of the screen width: 1080 px gives 864 px.
            val dialogWidth = (0.8 * context.resources.displayMetrics.widthPixels).toInt()

            mAlertDialog.setView(binding.root)
            binding.let {
                // Prefills the field with the name shown in the row, not the file name on disk.
                it.editText.text = itemVideoBinding.nameVideo.text.toString().toEditable()
                it.textInputLayout.editText?.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        // The candidate uses the trimmed text, as Save does, in the current file's
                        // folder, while Save uses the folder chosen by tag.
                        val path = "${file.parent!!}/${s.toString().trim()}.${file.extension}"
                        // An existing name disables Save with an error. Example: for /dir/a.mp4,
                        // typing " b " checks /dir/b.mp4. Empty text skips the error, and the
                        // blank case is left to the Save handler.
                        if (File(path).exists()) {
                            if (s!!.isNotEmpty()) {
                                it.textInputLayout.error = "This file name is exist!"
                                it.textInputLayout.isErrorEnabled = true
                                it.btnSave.isEnabled = false
                                return
                            }
                        }
                        it.textInputLayout.isErrorEnabled = false
                        it.btnSave.isEnabled = true
                    }

                    override fun afterTextChanged(s: Editable?) {
                    }
                })
                it.btnCancel.setOnClickListener {
                    mAlertDialog.dismiss()
                }
                // Save builds the target path from the trimmed text plus the original extension,
                // inside ScreenVideos for VIDEO_NORMAL and ScreenVideoEdit for every other tag.
                it.btnSave.setOnClickListener {
                    val folderName =
                        if (tag == VIDEO_NORMAL) "ScreenVideos" else "ScreenVideoEdit"
                    val newFilePath = FileManger.getFilePath(
                        folderName,
                        binding.editText.text
                            .toString()
                            .trim()
                            .plus(".${file.extension}")
                    )
                    val newFile = File(newFilePath)
                    // A blank name keeps the dialog open with an error. Otherwise the dialog
                    // closes whether or not the rename succeeded, and the list entry changes only
                    // when renameFileTo returns true.
                    if (binding.textInputLayout.editText!!.text.isBlank()) {
                        binding.textInputLayout.error = "Filename cannot be empty!"
                        binding.textInputLayout.isErrorEnabled = true
                    } else {
                        if (FileManger.renameFileTo(context, file, newFile)) {
                            videos[bindingAdapterPosition].path = newFile.absolutePath
                            videos[bindingAdapterPosition].name =
                                binding.editText.text.toString().trim()

                            // Rebinds only this row, which reloads its name, path-based thumbnail
                            // and handlers from the updated Video.
                            notifyItemChanged(bindingAdapterPosition)
                        }
                        mAlertDialog.dismiss()
                    }
                }
            }
            mAlertDialog.show()
            mAlertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            mAlertDialog.window?.setLayout(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT)
        }

        // DIALOG DELETE
        private fun createDialogDelete() {
            val binding =
                DialogDeleteBinding.inflate(LayoutInflater.from(context))
            val mAlertDialog = AlertDialog.Builder(context).create()
            val dialogWidth = (0.8 * context.resources.displayMetrics.widthPixels).toInt()

            mAlertDialog.setView(binding.root)
            binding.let {
                it.btnCancel.setOnClickListener {
                    mAlertDialog.dismiss()
                }
                it.btnDelete.setOnClickListener {
                    // The dialog closes before deletion, and the snackbar is anchored on this
                    // row's itemView only when deleteVideo reports success.
                    mAlertDialog.dismiss()
                    if (deleteVideo()) Snackbar.make(itemView, "Delete successful!!!", Snackbar.LENGTH_LONG).show()
                }
            }
            mAlertDialog.show()
            mAlertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            mAlertDialog.window?.setLayout(dialogWidth, WRAP_CONTENT)
        }

        /**
         * The file is removed first, and the list entry and row are dropped only if deleteFile
         * returns true. A NullPointerException from the lookup or the delete is treated as failure
         * and returns false.
         */
        private fun deleteVideo(): Boolean {
            try {
                if (FileManger.deleteFile(context, videos[bindingAdapterPosition].path)) {
                    videos.removeAt(bindingAdapterPosition)
                    notifyItemRemoved(bindingAdapterPosition)
                    return true
                }
            } catch (e: NullPointerException) {
            }
            return false
        }
    }

    /**
     * Replaces all contents and redraws every row. For VIDEO_EDITED a non-empty input gets its
     * first video appended to the caller's own list, so with the non-normal tag the final
     * placeholder position holds that copy.
     */
    fun updateAdapter(newVideos: ArrayList<Video>) {
        videos.clear()
        if (tag == VIDEO_EDITED) {
            if (newVideos.size > 0) newVideos.add(newVideos[0])
        }
        videos.addAll(newVideos)
        notifyDataSetChanged()
    }

    /**
     * Diffs only when the size changes: 3 old against 4 new items dispatches the changes, while 3
     * against 3 leaves the adapter untouched even if the items differ.
     */
    fun updateData(newVideos: ArrayList<Video>) {
        if(newVideos.size!=itemCount){
            // The diff must be computed before `videos` is cleared, because the callback holds a
            // reference to that same list as its old list.
            val diffResult = DiffUtil.calculateDiff(DiffUtilCallback(videos, newVideos))
            videos.clear()
            videos.addAll(newVideos)
            diffResult.dispatchUpdatesTo(this)
        }
    }

    private class DiffUtilCallback(
        var oldVideoList: List<Video>,
        var newVideoList: List<Video>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldVideoList.size
        }

        override fun getNewListSize(): Int {
            return newVideoList.size
        }

        /**
         * Identity and content are both compared by path, so an item whose path is unchanged is
         * never reported as changed, even if its name, size or duration differ.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldVideoList[oldItemPosition].path == newVideoList[newItemPosition].path
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldVideoList[oldItemPosition].path == newVideoList[newItemPosition].path
        }

    }

    inner class TempVideoHolder(private val tempVideoBinding: TmpItemBinding) :
        RecyclerView.ViewHolder(tempVideoBinding.root)

    /**
     * Builds a centered banner AdView on each bind and adds it to the layout only in onAdLoaded,
     * so nothing is inserted when the ad fails to load. It also stores the built request in the
     * adapter's adRequest.
     */
    inner class BannerViewHolder(var binding: ItemBannerBinding) : RecyclerView.ViewHolder(binding.root) {
        fun onBind() {
            val params: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            params.addRule(RelativeLayout.CENTER_HORIZONTAL)
            val adView = AdView(context)
            adView.setAdSize(AdSize.BANNER)
            adView.adUnitId =
                "ca-app-pub-0000000000000000/0000000000"
            adRequest = AdRequest.Builder().build()
            adView.adListener = object : AdListener() {
                override fun onAdClicked() {
                    super.onAdClicked()
                    Log.e("=======", "adListener -> onAdClosed ")
                }

                override fun onAdClosed() {
                    super.onAdClosed()
                    Log.e("=======", "adListener -> onAdClosed ")
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    Log.e("=======", "adListener -> onAdFailedToLoad ")
                    isLoad = false
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                    Log.e("=======", "adListener -> onAdImpression ")
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    isLoad = true
                    binding.parent.addView(adView, params)
                    Log.e("=======", "adListener -> onAdLoaded ")

                }

                override fun onAdOpened() {
                    super.onAdOpened()
                    Log.e("=======", "adListener -> onAdOpened ")
                }
            }
            // Skipped once any banner has loaded, since isLoad is adapter-wide. In that case the
            // new AdView is never loaded or attached.
            if (!isLoad) {
                adView.loadAd(adRequest!!)
                Log.e("====", "loadAd")
            }
        }
    }

    /**
     * The fullScreenContentCallback is installed on the ad that is passed in, and the Activity is
     * stored for show.
     */
    fun setInterstitialAds(interstitialAd: InterstitialAd, activity: Activity) {
        this.interstitialAd = interstitialAd
        this.activity = activity
        if (this.interstitialAd != null) {
            this.interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                // Runs after the user closes the ad and opens the editor for the path saved by the
                // last row click. A null pathVideo ends in the caught NullPointerException and
                // opens nothing.
                override fun onAdDismissedFullScreenContent() {
                    Log.d("VIDEO ADS", "Ad was dismissed.")
                    try {
                        context.startActivity(EditVideoActivity.createIntent(context, pathVideo!!, EditVideoActivity.FLAG_NORMAL, false))
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                    }
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    Log.d("VIDEO ADS", "Ad failed to show.")
                    // A failed show still opens the editor, so the tap is not lost.
                    onAdDismissedFullScreenContent()
                }

                override fun onAdShowedFullScreenContent() {
                    Log.d("VIDEO ADS", "Ad showed fullscreen content.")
                    // Clearing the field means each set ad is shown at most once. Later taps go
                    // straight to the editor until setInterstitialAds is called again.
                    this@VideoAdapter.interstitialAd = null
                }
            }
        }
    }
}
