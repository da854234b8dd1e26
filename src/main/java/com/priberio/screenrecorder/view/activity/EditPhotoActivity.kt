/*
 * Opens a photo file for editing and hosts the editing screens as pages of a pager that the user
 * cannot swipe. onCreate decodes the path from the intent and seeds the shared
 * EditPhotoActivityViewModel with the bitmap, path and flag, or shows a toast and finishes if
 * decoding fails. The view model's actionPosition picks the shown page, so pages change only when
 * some code writes that value, and a back press returns to page 0 before it leaves. The bitmaps
 * list starts with the decoded source, and when it holds more entries the save dialog writes the
 * last one to disk.
 */
package com.priberio.screenrecorder.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.priberio.screenrecorder.R
import com.priberio.screenrecorder.adapter.ViewPagerAdapter
import com.priberio.screenrecorder.databinding.ActivityEditPhotoBinding
import com.priberio.screenrecorder.model.Photo
import com.priberio.screenrecorder.utils.BitmapUtils
import com.priberio.screenrecorder.utils.FileManger
import com.priberio.screenrecorder.view.editphoto.BackgroundPhotoFragment
import com.priberio.screenrecorder.view.editphoto.BlurPhotoFragment
import com.priberio.screenrecorder.view.editphoto.ChangePhotoFragment
import com.priberio.screenrecorder.view.editphoto.CropPhotoFragment
import com.priberio.screenrecorder.view.editphoto.EditPhotoFragment
import com.priberio.screenrecorder.view.editphoto.FilterPhotoFragment
import com.priberio.screenrecorder.view.editphoto.FlipPhotoFragment
import com.priberio.screenrecorder.view.editphoto.PaintPhotoFragment
import com.priberio.screenrecorder.view.editphoto.StickerPhotoFragment
import com.priberio.screenrecorder.viewmodel.activity.EditPhotoActivityViewModel
import java.io.File

private const val CHANGE_PHOTO = "Change Photo"
private const val CROP = "Crop"
private const val FLIP = "Flip"
private const val STICKER = "Sticker"
private const val PAINT = "Paint"
private const val BLUR = "Blur"
private const val ADJUST = "Adjust"
private const val FILTER = "Filter"
private const val BACKGROUND = "Background"

class EditPhotoActivity : AppCompatActivity() {
    private lateinit var binding: ActivityEditPhotoBinding

    private val editPhotoActivityViewModel: EditPhotoActivityViewModel by viewModels()
    private var srcPhotoPath: String? = null

    /**
     * The timestamp is taken once, on first access, so every later read gives the same name; here
     * the name is only passed to EditPhotoFragment.
     */
    private val fileEditName: String by lazy { "edited_photo_" + System.currentTimeMillis() + ".jpg" }

    private val editPhotoFragment by lazy { EditPhotoFragment.newInstance(fileEditName) }
    private val backgroundPhotoFragment by lazy { BackgroundPhotoFragment.newInstance() }
    private val blurPhotoFragment by lazy { BlurPhotoFragment.newInstance() }
    private val stickerPhotoFragment by lazy { StickerPhotoFragment.newInstance() }
    private val flipPhotoFragment by lazy { FlipPhotoFragment.newInstance() }
    private val cropPhotoFragment by lazy { CropPhotoFragment.newInstance() }
    private val paintPhotoFragment by lazy { PaintPhotoFragment.newInstance() }
    private val changePhotoFragment by lazy { ChangePhotoFragment.newInstance() }
    private val filterPhotoFragment by lazy { FilterPhotoFragment.newInstance() }

    /**
     * Page order defines the actionPosition values: 0 edit, 1 background, 2 blur, 3 sticker, 4
     * filter, 5 flip, 6 paint, 7 crop, 8 change photo.
     */
    private val fragments by lazy {
        listOf(
            editPhotoFragment,
            backgroundPhotoFragment,
            blurPhotoFragment,
            stickerPhotoFragment,
            filterPhotoFragment,
            flipPhotoFragment,
            paintPhotoFragment,
            cropPhotoFragment,
            changePhotoFragment
        )
    }

    private val viewPagerAdapter by lazy { ViewPagerAdapter(this, fragments) }
    /**
     * A missing extra gives FLAG_NORMAL (0); the value is read once and handed to the view model
     * in onCreate.
     */
    private val flag by lazy { intent.getIntExtra(KEY_FLAG, FLAG_NORMAL) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditPhotoBinding.inflate(layoutInflater)
        srcPhotoPath = intent.getStringExtra(KEY_EXTRA_SRC_PHOTO_PATH)
        // Expects the path extra, which the path-taking createIntent sets only for a non-null
        // path.
        val bitmap = BitmapUtils.decodeFile(File(srcPhotoPath!!), this)

        if (bitmap != null) {
            editPhotoActivityViewModel.srcBitmap = bitmap
            // The source becomes the first entry, so a list of size 1 means nothing has been added
            // after it; onBackPressed relies on that count.
            editPhotoActivityViewModel.bitmaps.value?.add(bitmap)
            editPhotoActivityViewModel.srcPathPhoto = srcPhotoPath
            editPhotoActivityViewModel.flag = flag
        } else {
            Toast.makeText(this, "The photo you just selected is error!", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // The layout is attached only after a successful decode, so the failure path above leaves
        // without attaching it or creating the pager.
        setContentView(binding.root)
        setupViewPager()

        // LiveData also delivers the current value when the observer starts, which re-selects the
        // page already chosen by setupViewPager.
        editPhotoActivityViewModel.actionPosition.observe(this) {
            selectItemViewPager()
        }
    }

    private fun setupViewPager() {
        binding.viewPager.adapter = viewPagerAdapter
        // Swipes are disabled, so only a write to actionPosition can change the page.
        binding.viewPager.isUserInputEnabled = false
        selectItemViewPager()
    }

    private fun selectItemViewPager() {
        // Expects actionPosition to hold a value; smoothScroll false jumps straight to the target
        // page with no animation through the pages in between.
        binding.viewPager.setCurrentItem(editPhotoActivityViewModel.actionPosition.value!!, false)
    }

    override fun onBackPressed() {
        // Position 0 is the main edit page; any other page goes back to it first
        val isOnMainPage =
            editPhotoActivityViewModel.actionPosition.value == 0
        if (!isOnMainPage) {
            editPhotoActivityViewModel.actionPosition.value = 0
        } else {
            // More than one bitmap means entries were added after the source, so the user is asked
            // before leaving; with only the source the activity just closes.
            if (editPhotoActivityViewModel.bitmaps.value?.size!! > 1) {
                showSaveDialog()
            } else {
                finish()
            }
        }
    }

    private fun showSaveDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(resources.getString(R.string.msg_save_image))
        builder.setPositiveButton("Save") { _, _ -> saveImage() }
        builder.setNegativeButton("Cancel") { dialog, _ -> dialog.dismiss() }
        // Discard closes the activity without writing anything, leaving the file on disk as it
        // was.
        builder.setNeutralButton("Discard") { _, _ -> finish() }
        builder.create().show()
    }

    private fun saveImage() {
        // The newest bitmap is the last entry: with three entries, index 2 is saved.
        val bitmap: Bitmap? = editPhotoActivityViewModel.bitmaps.value?.get(
            editPhotoActivityViewModel.bitmaps.value?.size!!.minus(
                1
            )
        )
        val srcPathPhoto = editPhotoActivityViewModel.srcPathPhoto
        // With no stored path nothing is written, and the activity still finishes below.
        if (srcPathPhoto != null) {
            val srcFile = File(srcPathPhoto)
            val folder = File(srcFile.parent!!).name
            // Photos already in ScreenPhotoEdit or ScreenPhotos are overwritten in place, so
            // .../ScreenPhotos/a.jpg is rewritten at that path; a file from any other folder is
            // written to FileManger.getFilePath("ScreenPhotoEdit", "a.jpg") instead.
            val filePath =
                if (folder == "ScreenPhotoEdit" || folder == "ScreenPhotos") srcPathPhoto else FileManger.getFilePath(
                    "ScreenPhotoEdit",
                    srcFile.name
                )
            val isSaved = FileManger.saveBitmapToSDCard(this, bitmap!!, filePath)
            if (isSaved) editPhotoActivityViewModel.sendLocalBroadcast(
                this,
                Intent("ACTION_PHOTO_EDITED")
            ) else return
        }
        // The activity closes after a successful save, with the edited-photo broadcast; a failed
        // save returns above and keeps the editor open with its edits.
        finish()
    }

    private fun showLoading(text: String) {
    }

    companion object {
        const val FLAG_NORMAL = 0
        const val FLAG_ADD = 1

        private const val KEY_FLAG = "KEY_FLAG"
        private const val KEY_IS_SHOW_OPEN_AD = "KEY_IS_SHOW_OPEN_AD"
        private const val KEY_EXTRA_SRC_PHOTO_PATH = "KEY_EXTRA_SRC_PHOTO_PATH"
        private const val KEY_PHOTO = "photo"

        fun createIntent(context: Context, photo: Photo): Intent {
            val intent = Intent(context, EditPhotoActivity::class.java)
            intent.putExtra(KEY_PHOTO, photo)
            return intent
        }

        /**
         * The path extra is added only when it is non-null, while the flag and the open-ad boolean
         * are always set.
         */
        fun createIntent(
            context: Context,
            srcPhotoPath: String?,
            flag: Int,
            isShowOpenAd: Boolean
        ): Intent {
            val intent = Intent(context, EditPhotoActivity::class.java)
            if (srcPhotoPath != null) {
                intent.putExtra(KEY_EXTRA_SRC_PHOTO_PATH, srcPhotoPath)
            }
            intent.putExtra(KEY_FLAG, flag)
            intent.putExtra(KEY_IS_SHOW_OPEN_AD, isShowOpenAd)
            return intent
        }
    }
}
