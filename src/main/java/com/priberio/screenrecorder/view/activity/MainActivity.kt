/*
 * Hosts the app's four main screens in a pager that only the bottom navigation bar can move, and
 * starts the floating bubble service. onCreate builds the UI, asks for overlay permission when it
 * is missing, registers a local broadcast receiver for save confirmations and a close request, and
 * decides whether to show the how-to and rate-app dialogs. The pager and the navigation bar keep
 * each other in sync through mirrored index mappings, each guarded so that one update does not
 * echo back. The receiver registered in onCreate is released in onDestroy, which also clears the
 * first-install flag.
 */
package com.priberio.screenrecorder.view.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.snackbar.Snackbar
import com.priberio.bubblemenu.FloatingViewManager
import com.priberio.screenrecorder.R
import com.priberio.screenrecorder.adapter.ViewPagerAdapter
import com.priberio.screenrecorder.databinding.ActivityMainBinding
import com.priberio.screenrecorder.service.CustomFloatingViewService
import com.priberio.screenrecorder.utils.AppUtils
import com.priberio.screenrecorder.utils.LoaderDialog
import com.priberio.screenrecorder.utils.RateAppSharePref
import com.priberio.screenrecorder.utils.SettingsSharedPref
import com.priberio.screenrecorder.view.fragment.EditFragment
import com.priberio.screenrecorder.view.fragment.HomeFragment
import com.priberio.screenrecorder.view.fragment.PhotoFragment
import com.priberio.screenrecorder.view.fragment.SettingFragment

private const val TAG = "MainActivity"

class MainActivity : AppCompatActivity() {
    private lateinit var binding: ActivityMainBinding
    private var mLocalBroadcastManager: LocalBroadcastManager? = null
    private val homeFragment by lazy { HomeFragment() }
    private val photoFragment by lazy { PhotoFragment() }
    private val editFragment by lazy { EditFragment() }
    private val settingFragment by lazy { SettingFragment() }
    /**
     * The list order fixes the page indices that both the navigation listener and the page
     * callback map to: home 0, photo 1, edit 2, setting 3.
     */
    private val fragments = listOf(
        homeFragment,
        photoFragment,
        editFragment,
        settingFragment,
    )
    private val viewPagerAdapter by lazy {
        ViewPagerAdapter(
            this@MainActivity,
            fragments
        )
    }

    /**
     * Runs when the user returns from the system overlay settings screen; the service starts only
     * if permission is now granted, whatever result code came back.
     */
    private val startActivityForResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        Log.e("MAIN", "startActivityForResult = " + result.resultCode)
        if (Settings.canDrawOverlays(this)) {
            startService(Intent(this@MainActivity, CustomFloatingViewService::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The flag is cleared only in onDestroy, so this dialog appears on every creation until
        // the activity has been destroyed once.
        if (sharedPref.isFirstInstall) {
            AppUtils.showHowToUSeDialog(this@MainActivity)
        }

        startFloatingViewService(this)

        // On API levels below M, haveOverlayPermission returns true, so the settings screen is
        // never launched there.
        if (haveOverlayPermission()) {
            startFloatingViewService(this)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val intent = Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:$packageName")
            )
            startActivityForResult.launch(intent)
        }
        setupNavBottomView()
        setupViewPager()
        // Created here with this activity before any page is shown.
        LoaderDialog.createDialog(this@MainActivity)

        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this)

        val filter = IntentFilter()
        filter.addAction("close app")
        filter.addAction(ACTION_PHOTO_EDITED)
        filter.addAction(ACTION_VIDEO_EDITED)
        // The same receiver instance is unregistered in onDestroy, so it stays active even while
        // the activity is in the background.
        mLocalBroadcastManager!!.registerReceiver(mBroadcastReceiver, filter)

        val numberCouldShowRate = 2
        val rateAppSharePref = RateAppSharePref.getInstance(this@MainActivity)
        val num = rateAppSharePref.getNumberCreatedMainActivity()
        Log.e("NUMBER", "num = $num")
        // The count is read before it is incremented below. It starts counting at the first
        // creation, so the prompt first becomes possible on the third creation (stored count 2),
        // and only if the stored flag does not already record it as shown.
        if (num >= numberCouldShowRate && !rateAppSharePref.isShowRateApp()) {
            Log.e("NUMBER", "Is SHOW")
            AppUtils.showRateApp(this@MainActivity)
        }
        RateAppSharePref.getInstance(this@MainActivity)
            .incrementNumberCreatedMainActivity()
    }

    private fun setupNavBottomView() {
        binding.navBottomView.apply {
            // A null tint list keeps the original colours of the menu icons instead of tinting
            // them.
            itemIconTintList = null
            setOnItemSelectedListener {
                val position = when (it.itemId) {
                    R.id.btn_photo -> {
                        1
                    }

                    R.id.btn_edit -> {
                        2
                    }

                    R.id.btn_setting -> {
                        3
                    }

                    else -> {
                        0
                    }
                }
                // Skipping the call when the pager is already on that page keeps onPageSelected
                // from firing and setting the item back again.
                if (position != binding.viewPager.currentItem) {
                    binding.viewPager.setCurrentItem(position, false)
                }

                return@setOnItemSelectedListener true
            }
            // This runs before setupViewPager, while the pager is still at index 0, so the home
            // selection causes no page change.
            selectedItemId = R.id.btn_home
        }
    }

    override fun onResume() {
        super.onResume()
        // The service is started again on each resume, in addition to the calls in onCreate.
        startFloatingViewService(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.e(TAG, "onDestroy")
        mLocalBroadcastManager?.unregisterReceiver(mBroadcastReceiver)
        sharedPref.isFirstInstall = false

    }

    private fun setupViewPager() {
        binding.viewPager.apply {
            // Swiping is disabled, so the navigation bar is the only way to change pages.
            isUserInputEnabled = false
            // With the limit equal to the number of fragments, all four pages stay alive once
            // created instead of being recreated when revisited.
            offscreenPageLimit = fragments.size
            adapter = viewPagerAdapter
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Reverse of the mapping in setupNavBottomView; any index above 2 falls
                    // through to the settings item.
                    val action = when (position) {
                        0 -> R.id.btn_home
                        1 -> R.id.btn_photo
                        2 -> R.id.btn_edit
                        else -> R.id.btn_setting
                    }
                    // Guard against re-selecting the current item, which would trigger the
                    // navigation listener again.
                    if (binding.navBottomView.selectedItemId != action) {
                        binding.navBottomView.selectedItemId = action
                    }
                }

            })
        }
    }

    private fun haveOverlayPermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.canDrawOverlays(this)
        } else {
            true
        }
    }

    /**
     * On API 28 and above this throws when the window's cutout mode is set to never. Otherwise it
     * passes the cutout safe area as an extra and starts the service as a foreground service.
     */
    private fun startFloatingViewService(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            @Suppress("DEPRECATION") val isAlwaysDisplay: Boolean =
                activity.window.attributes.layoutInDisplayCutoutMode == LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER
            if (isAlwaysDisplay) {
                throw RuntimeException("'windowLayoutInDisplayCutoutMode' do not be set to 'never'")
            }
        }
        val intent = Intent(activity, CustomFloatingViewService::class.java)
        intent.putExtra(
            "cutout_safe_area",
            FloatingViewManager.findCutoutSafeArea(activity)
        )
        ContextCompat.startForegroundService(activity, intent)
    }

    /**
     * Back presses never leave directly; the exit dialog decides.
     */
    override fun onBackPressed() {
        showExitDialog()
    }

    /**
     * Handles the three actions added in onCreate: the two edit actions show a short confirmation
     * on the root view, and the close action finishes this activity and every activity below it in
     * the same task.
     */
    private var mBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent) {
            val action = intent.action
            if (action != null) {
                when (action) {
                    ACTION_VIDEO_EDITED -> {
                        Snackbar.make(
                            binding.root,
                            "Video is saved successful!!!",
                            Snackbar.LENGTH_SHORT
                        ).show()
                    }

                    ACTION_PHOTO_EDITED -> {
                        Snackbar.make(
                            binding.root,
                            "Photo is saved successful!!!",
                            Snackbar.LENGTH_SHORT
                        ).show()
                    }

                    "close app" -> {
                        finishAffinity()
                    }
                }
            }
        }
    }

    private fun showExitDialog() {
        val builder = AlertDialog.Builder(this@MainActivity)
        builder.setTitle("Close App?")
        builder.setMessage("Are you sure want to exit?")
        builder.setPositiveButton("Yes") { dialogInterface, _ ->
            dialogInterface.dismiss()
            // Calls the default back behaviour, skipping this class's override so the dialog is
            // not shown again.
            super@MainActivity.onBackPressed()
        }
        builder.setNegativeButton("No") { dialogInterface, _ -> dialogInterface.dismiss() }
        builder.create().show()
    }

    /**
     * Lazy, so the preferences object is looked up only on first use, which happens in onCreate
     * after the activity has a context.
     */
    private val sharedPref by lazy { SettingsSharedPref.getInstance(this) }

    companion object {
        /**
         * These action strings must match what senders broadcast through LocalBroadcastManager for
         * the snackbars to appear.
         */
        const val ACTION_VIDEO_EDITED = "ACTION_VIDEO_EDITED"
        const val ACTION_PHOTO_EDITED = "ACTION_PHOTO_EDITED"

        @JvmStatic
        fun getInstance(): Activity {
            return MainActivity()
        }
    }
}
