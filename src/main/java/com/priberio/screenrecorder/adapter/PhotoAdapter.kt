/*
 * Shows a list of photo files as rows, each with a name, a thumbnail decoded off the main thread,
 * a click that opens the photo editor and a menu with edit, delete, rename and share dialogs. The
 * adapter owns the `photos` list it was given and changes it in place from the update methods and
 * the row dialogs. With any tag other than PHOTOS_NORMAL, the last position is drawn as a
 * placeholder row, and updateAdapter appends a copy of the first photo so that every real photo
 * keeps a data row. Opening the editor may first show an interstitial ad. In that case the chosen
 * photo is kept in the `photo` field so that the ad callback set up by setInterstitialAds can open
 * the editor once the ad closes.
 */
package com.priberio.screenrecorder.adapter

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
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
import com.priberio.screenrecorder.databinding.DialogDeleteBinding
import com.priberio.screenrecorder.databinding.DialogMenuPhotoBinding
import com.priberio.screenrecorder.databinding.DialogRenamePhotoBinding
import com.priberio.screenrecorder.databinding.ItemBannerBinding
import com.priberio.screenrecorder.databinding.ItemPhotoBinding
import com.priberio.screenrecorder.databinding.TmpItemBinding
import com.priberio.screenrecorder.extensions.StringExtensions.toEditable
import com.priberio.screenrecorder.model.Photo
import com.priberio.screenrecorder.utils.FileManger
import com.priberio.screenrecorder.utils.SharePrefNumberClick
import com.priberio.screenrecorder.view.activity.EditPhotoActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * `photos` is both the data source and the list the row dialogs edit, so its entries and its order
 * must match the adapter positions. `recyclerView` is used only as the Snackbar anchor and may be
 * null. `tag` is compared against PHOTOS_NORMAL to choose the row layout and the rename target
 * folder.
 */
class PhotoAdapter(
    private val context: Context,
    private val photos: ArrayList<Photo>,
    private var recyclerView: RecyclerView?,
    private val tag: String,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The two photo constants are the values expected in `tag`, and the three ITEM values are view
     * type ids returned by getItemViewType.
     */
    companion object {
        const val PHOTOS_NORMAL = "Photo normal"
        const val PHOTOS_EDITED = "Photo edited"

        private const val ITEM_AD = 0
        private const val ITEM_DATA = 1
        private const val ITEM_TEMP = 2
    }

    /**
     * Set only by setInterstitialAds, and required by the show() call in startEditPhotoActivity.
     */
    private var activity: Activity? = null
    private var interstitialAd: InterstitialAd? = null
    /**
     * The last photo the user asked to open, written before the ad is shown and read by the ad
     * callback.
     */
    private var photo: Photo? = null
    /**
     * Both fields are written by BannerViewHolder. `isLoad` becomes true once a banner has loaded,
     * and later onBind calls then skip loadAd.
     */
    var adRequest: AdRequest? = null
    var isLoad = false

    /**
     * Only ITEM_DATA gets a photo row; any other view type, such as ITEM_TEMP, gets the
     * placeholder holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = when (viewType) {
            ITEM_DATA -> {
                val itemPhotoBinding = ItemPhotoBinding.inflate(LayoutInflater.from(context), parent, false)
                PhotoViewHolder(itemPhotoBinding)
            }
            else -> {
                val tmpItemBinding = TmpItemBinding.inflate(LayoutInflater.from(context), parent, false)
                TempPhotoHolder(tmpItemBinding)
            }
        }

        return holder
    }

    /**
     * Only photo rows are filled in; a placeholder row keeps its layout as inflated.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PhotoViewHolder) {
            holder.bind(photos[position])
        }
        Log.e("BIND","POS = $position")
    }

    override fun getItemCount() = photos.size

    /**
     * Example: with an edited tag and 4 entries (3 photos plus the appended copy), positions 0 to
     * 2 are data rows and position 3 is the placeholder. PHOTOS_NORMAL always gives data rows.
     */
    override fun getItemViewType(position: Int): Int {
        return if (tag == PHOTOS_NORMAL) {
            ITEM_DATA
        } else {
            if (position == photos.size - 1) ITEM_TEMP else ITEM_DATA
        }
    }

    /**
     * Rows are matched by path, and each matching entry triggers a notification. A null path does
     * nothing, and notifyDataSetChanged rebinds every row in any case.
     */
    fun updateItem(itemPhotoPath: String?) {
        if (itemPhotoPath != null) {
            for (photo in photos){
                if (photo.path == itemPhotoPath){
                    Log.e("POSITION", photos.indexOf(photo).toString())
                    Log.e("POSITION", photos.indexOf(photo).toString())
                    notifyItemChanged(photos.indexOf(photo))
                    notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * The copy of the first photo is added to the caller's own list, so that list also grows by
     * one. Example: 3 photos become 4 entries, and the last one is drawn as the placeholder in
     * edited mode. An empty list gets no copy.
     */
    fun updateAdapter(newPhotos: ArrayList<Photo>) {
        Log.d("PHOTO ADAPTER", "updateAdapter")
        this.photos.clear()
        if (tag == PHOTOS_EDITED && newPhotos.isNotEmpty()) {
            newPhotos.add(newPhotos[0])
        }
        this.photos.addAll(newPhotos)
        notifyDataSetChanged()
    }

    /**
     * No copy of the first photo is appended here, so in edited mode the last entry of newPhotos
     * takes the placeholder position. calculateDiff reads both lists immediately, so clearing
     * `photos` afterwards does not affect the computed result.
     */
    fun updateData(newPhotos: ArrayList<Photo>) {
        Log.d("PHOTO ADAPTER", "updateData")
        val result = DiffUtil.calculateDiff(DiffUtilCallback(photos, newPhotos))
        result.dispatchUpdatesTo(this)

        this.photos.clear()
        this.photos.addAll(newPhotos)
    }

    /**
     * Replaces the Snackbar anchor used after a delete.
     */
    fun setRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    /**
     * Both identity and content are compared by path only. An entry whose name changed but whose
     * path stayed the same counts as unchanged and is not rebound.
     */
    private class DiffUtilCallback(
        var oldPhotoList: List<Photo>,
        var newPhotoList: List<Photo>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldPhotoList.size
        }

        override fun getNewListSize(): Int {
            return newPhotoList.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldPhotoList[oldItemPosition].path == newPhotoList[newItemPosition].path
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldPhotoList[oldItemPosition].path == newPhotoList[newItemPosition].path
        }
    }

    /**
     * Decodes the full file on the IO dispatcher while the caller suspends; bind calls it from a
     * main-thread coroutine.
     */
    suspend fun getBitmap(path: String): Bitmap = withContext(Dispatchers.IO) { BitmapFactory.decodeFile(path) }

    /**
     * The ad and the activity are stored together because show() needs the activity. Call this
     * before a click reaches the ad branch.
     */
    fun setInterstitialAds(interstitialAd: InterstitialAd, activity: Activity) {
        this.interstitialAd = interstitialAd
        this.activity = activity

        // The ad callback opens the editor only after the ad is dismissed. It reads the photo
        // stored by startEditPhotoActivity just before show(). If no photo was stored yet, the
        // NullPointerException is caught and nothing opens. An ad that fails to show opens the
        // editor the same way.
        this.interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                Log.d("PHOTO ADS", "Ad was dismissed.")
                try {
                    val path = photo!!.path
                    // The existence check keeps a photo deleted in the meantime from opening the
                    // editor.
                    if (File(path).exists()) {
                        context.startActivity(
                            EditPhotoActivity.createIntent(
                                context,
                                photo!!.path,
                                EditPhotoActivity.FLAG_NORMAL,
                                false
                            )
                        )
                    }
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                }
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                // Called when fullscreen content failed to show.
                Log.d("PHOTO ADS", "Ad failed to show.")
                onAdDismissedFullScreenContent()
            }

            override fun onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
                Log.d("PHOTO ADS", "Ad showed fullscreen content.")
            }
        }
    }

    /**
     * An inner class, so it reads the adapter's `photos`, `context` and `tag`. The menu actions
     * look up `bindingAdapterPosition` at click time, so they act on whatever photo is at that row
     * when the button is tapped.
     */
    inner class PhotoViewHolder(val itemPhotoBinding: ItemPhotoBinding) :
        RecyclerView.ViewHolder(itemPhotoBinding.root) {
        /**
         * The thumbnail load of this holder's current bind.
         */
        private var job: Job? = null

        fun bind(photo: Photo) {
            itemPhotoBinding.namePhoto.setText(photo.name)
            // The bitmap is decoded on the IO dispatcher in getBitmap and set on the main thread.
            // The load of an earlier bind of this row is cancelled, so it can't set its photo last.
            job?.cancel()
            // GlobalScope is not tied to the view, so the job runs until the decode ends or the
            // next bind cancels it.
            job = GlobalScope.launch(Dispatchers.Main) {
                val bitmap = getBitmap(photo.path)
                itemPhotoBinding.thumbPhoto.setImageBitmap(bitmap)
            }
            // The row click uses the photo passed to this bind, while the menu actions read the
            // list by position.
            itemPhotoBinding.root.setOnClickListener { view ->
                startEditPhotoActivity(view, photo)
            }

            itemPhotoBinding.menu.setOnClickListener {
                createDialogMenu()
            }
        }

        /**
         * The dialog is 70% of the screen width, for example 756 px on a 1080 px wide screen, with
         * its height wrapping the content.
         */
        private fun createDialogMenu() {
            val binding = DialogMenuPhotoBinding.inflate(LayoutInflater.from(context))
            val dialog = AlertDialog.Builder(context).create()
            val width = (context.resources.displayMetrics.widthPixels * 0.7).toInt()
            dialog.setView(binding.root)

            binding.btnEdit.setOnClickListener {
                val photo: Photo = photos[bindingAdapterPosition]
                startEditPhotoActivity(it, photo)
                dialog.dismiss()
            }

            // The menu is dismissed before the delete dialog opens, so only one dialog is on
            // screen at a time.
            binding.btnDelete.setOnClickListener {
                dialog.dismiss()
                createDialogDelete()
            }

            binding.btnRename.setOnClickListener {
                dialog.dismiss()
                createDialogRename()
            }

            binding.btnShare.setOnClickListener {
                FileManger.shareFile(
                    context,
                    photos[bindingAdapterPosition].path,
                    "photo"
                )
                dialog.dismiss()
            }

            dialog.show()
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        /**
         * The source File is fixed when the dialog opens. The name-collision check looks in that
         * file's own folder, while Save builds the target path in the folder chosen by `tag`.
         */
        private fun createDialogRename() {
            val file = File(photos[bindingAdapterPosition].path)
            val binding = DialogRenamePhotoBinding.inflate(LayoutInflater.from(context))
            val dialog = AlertDialog.Builder(context).create()
            val width = (context.resources.displayMetrics.widthPixels * 0.8).toInt()
            dialog.setView(binding.root)

            binding.btnCancel.setOnClickListener {
                dialog.dismiss()
            }

            // Prefilled with the name shown in the row, not read from the file.
            binding.editText.text = itemPhotoBinding.namePhoto.text.toString().toEditable()

            binding.textInputLayout.editText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                // Example: for /x/a.png, typing " b " checks /x/b.png. Retyping the current name
                // finds the file itself, so Save stays disabled until the name changes. Empty text
                // skips the error, and the Save handler catches blank input instead.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val filePath =
                        file.parent!! + "/" + s.toString().trim() + "." + file.extension
                    if (File(filePath).exists() && s!!.isNotEmpty()) {
                        binding.textInputLayout.error = "This file name is exist!"
                        binding.textInputLayout.isErrorEnabled = true
                        binding.btnSave.isEnabled = false
                    } else {
                        binding.textInputLayout.isErrorEnabled = false
                        binding.btnSave.isEnabled = true
                    }
                }

                override fun afterTextChanged(s: Editable?) {}

            })

            binding.btnSave.setOnClickListener {
                // PHOTOS_NORMAL renames into "ScreenPhotos", and every other tag renames into
                // "ScreenPhotoEdit".
                val folderName = if (tag == PHOTOS_NORMAL) {
                    "ScreenPhotos"
                } else {
                    "ScreenPhotoEdit"
                }
                val filePath = FileManger.getFilePath(
                    folderName,
                    "${binding.editText.text.toString().trim()}.${file.extension}"
                )
                val desFile = File(filePath)

                // isBlank also rejects text made only of spaces, which the trimmed name would turn
                // into an empty file name.
                if (binding.textInputLayout.editText!!.text.isBlank()) {
                    binding.textInputLayout.error = "Filename cannot be empty!"
                    binding.textInputLayout.isErrorEnabled = true
                } else {
                    // The model is updated only when the rename succeeds, but the dialog closes in
                    // both cases.
                    if (FileManger.renameFileTo(
                            context,
                            file,
                            desFile
                        )
                    ) {
                        // The entry is changed in place and only this row is rebound.
                        photos[bindingAdapterPosition].path = desFile.absolutePath
                        photos[bindingAdapterPosition].name = binding.editText.text.toString().trim()
                        notifyItemChanged(bindingAdapterPosition)
                    }
                    dialog.dismiss()
                }
            }

            dialog.show()
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        private fun createDialogDelete() {
            val binding = DialogDeleteBinding.inflate(LayoutInflater.from(context))
            val dialog = AlertDialog.Builder(context).create()
            val width = (context.resources.displayMetrics.widthPixels * 0.8).toInt()
            dialog.setView(binding.root)

            binding.btnCancel.setOnClickListener {
                dialog.dismiss()
            }

            binding.btnDelete.setOnClickListener {
                dialog.dismiss()
                // The Snackbar appears only when the file was really deleted and an anchor view is
                // set.
                if (deletePhoto() && recyclerView != null) {
                    Snackbar.make(
                        recyclerView!!,
                        "Delete successful!!!",
                        Snackbar.LENGTH_LONG
                    ).show()
                }
            }

            dialog.show()
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        /**
         * Returns true only when FileManger.deleteFile reports success, and only then is the entry
         * removed so that later rows shift up. Any exception, such as an index error when the
         * position is NO_POSITION (-1), is printed and gives false.
         */
        private fun deletePhoto(): Boolean {
            try {
                val isDelete =
                        FileManger.deleteFile(context, photos[bindingAdapterPosition].path)
                if (isDelete) {
                    photos.removeAt(bindingAdapterPosition)
                    notifyItemRemoved(bindingAdapterPosition)
                }
                return isDelete
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }

        private fun startEditPhotoActivity(view: View, photo: Photo) {
            // The view stays disabled for 100 ms, so a quick double tap does not open the editor
            // twice.
            view.isEnabled = false
            Handler(Looper.getMainLooper()).postDelayed({
                view.isEnabled = true
            }, 100)
            // Stored before show() so the ad callback knows which photo to open.
            this@PhotoAdapter.photo = photo
            // The counter is read before it is incremented. Counts 0, 5 and 10 show the ad, and
            // counts 1 to 4 open the editor directly. The log line below runs whenever the ad is
            // skipped, including when the count is not a multiple of 5.
            if (interstitialAd != null && SharePrefNumberClick.getInstance(
                    context
                ).numberClickView % 5 == 0
            ) { interstitialAd?.show(activity!!) }
            else {
                Log.d("TAG", "The interstitial ad wasn't ready yet.")
                try {
                    if (File(photo.path).exists()) {
                        context.startActivity(
                            EditPhotoActivity.createIntent(
                                context,
                                photo.path,
                                EditPhotoActivity.FLAG_NORMAL,
                                false
                            )
                        )
                    }
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                }
            }
            // Incremented on every call, whichever branch ran.
            SharePrefNumberClick.getInstance(context).incrementNumberClickView()
        }
    }

    /**
     * Holds the placeholder layout and has no bind logic.
     */
    inner class TempPhotoHolder(private val tempPhotoBinding: TmpItemBinding) :
        RecyclerView.ViewHolder(tempPhotoBinding.root) {}

    /**
     * Each onBind builds a new AdView, which is added to the row only after it loads. `isLoad` is
     * shared across the whole adapter, so once one banner has loaded, no later bind requests
     * another.
     */
    inner class BannerViewHolder(var binding: ItemBannerBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun onBind() {
            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            params.addRule(RelativeLayout.CENTER_HORIZONTAL)

            val adView = AdView(context).apply {
                adSize = AdSize.BANNER
                adUnitId = "ca-app-pub-0000000000000000/0000000000"
            }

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

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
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
                    // Adding the view only on load keeps an empty banner from taking up space in
                    // the row.
                    binding.parent.addView(adView, params)
                    Log.e("=======", "adListener -> onAdLoaded ")
                }

                override fun onAdOpened() {
                    super.onAdOpened()
                    Log.e("=======", "adListener -> onAdOpened ")
                }
            }

            // `isLoad` is false at first and after a failed load, so the next bind tries again.
            if (!isLoad) {
                adView.loadAd(adRequest!!)
                Log.e("====", "loadAd")
            }
        }
    }

}
