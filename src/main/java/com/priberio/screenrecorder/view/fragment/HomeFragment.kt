/*
 * Shows the recorded videos in a list and reloads them from storage whenever something may have
 * changed them. Reloads happen on resume when storage access is granted, after the permission
 * answer arrives, when the sort choice in the popup menu changes, and when a local broadcast
 * reports an edited video. Each reload fetches the list off the main thread and hands it to the
 * adapter. The reload then toggles the empty message and closes the loader dialog that a sort
 * change opened. Every resume also loads an interstitial ad and passes it to the adapter.
 */
package com.priberio.screenrecorder.view.fragment

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.BalloonSizeSpec
import com.priberio.screenrecorder.R
import com.priberio.screenrecorder.adapter.VideoAdapter
import com.priberio.screenrecorder.databinding.FragmentHomeBinding
import com.priberio.screenrecorder.model.Video
import com.priberio.screenrecorder.utils.FileManger
import com.priberio.screenrecorder.utils.LoaderDialog
import com.priberio.screenrecorder.utils.SettingsSharedPref
import com.priberio.screenrecorder.utils.SpacesItemDecoration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Matched in onRequestPermissionsResult so that only this fragment's storage request triggers a
 * reload.
 */
private const val REQUEST_CODE_WRITE_EXTERNAL_STORAGE = 12030

/**
 * Any local broadcast carrying this action makes the receiver below reload the list.
 */
private const val ACTION_VIDEO_EDITED = "ACTION_VIDEO_EDITED"

class HomeFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the !! getter below throws outside that
     * window.
     */
    private var _binding: FragmentHomeBinding? = null
    private val binding get() = _binding!!

    /**
     * Rebuilt for each view in initBalloonMenu and dropped in onDestroyView.
     */
    private var balloon: Balloon? = null

    /**
     * Created once per fragment instance with an empty list, so it survives view recreation and is
     * re-attached to each new RecyclerView in initVideos.
     */
    private val videoAdapter by lazy { VideoAdapter(requireContext(), ArrayList(), "Video normal") }
    /**
     * Its sortBy flag is true when the time entry is the chosen sort and false when the size entry
     * is.
     */
    private val sharedPref by lazy { SettingsSharedPref.getInstance(requireContext()) }
    private val mLocalBroadcastManager by lazy { LocalBroadcastManager.getInstance(requireContext()) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The button listener reaches the popup through balloon?., so wiring it before initBalloonMenu
     * builds the popup still works.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListener()
        initVideos()
        initBalloonMenu()
        registerLocalBroadcast()
    }

    private fun initBalloonMenu() {
        balloon = Balloon.Builder(requireContext())
            .setLayout(R.layout.layout_menu_sort)
            .setIsVisibleArrow(false)
            .setWidth(BalloonSizeSpec.WRAP)
            .setHeight(BalloonSizeSpec.WRAP)
            .setCornerRadius(5f)
            .setBackgroundColorResource(R.color.white)
            .setBalloonAnimation(BalloonAnimation.OVERSHOOT)
            .setLifecycleOwner(viewLifecycleOwner)
            .build()
        // Both entries are looked up by id inside the popup's own content view.
        val sortByTime: TextView? = balloon?.getContentView()?.findViewById(R.id.sort_by_time)
        val sortBySize: TextView? = balloon?.getContentView()?.findViewById(R.id.sort_by_size)
        // Highlights whichever entry matches the stored choice when the popup is built.
        if (sharedPref.sortBy) {
            sortByTime?.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_tab_item_selected_color))
        } else {
            sortBySize?.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_tab_item_selected_color))
        }

        sortByTime?.setOnClickListener {
            balloon?.dismiss()
            // Acts only when the choice actually changes; tapping the current entry just closes
            // the popup, and no loader dialog is opened.
            if (!sharedPref.sortBy) {
                sortByTime.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_tab_item_selected_color))
                sortBySize?.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                // The dialog opened here is closed by updateVideoAdapter once the new list is
                // shown.
                LoaderDialog.createDialog(requireContext())
                sharedPref.sortBy = true
                updateVideoAdapter()
            }
        }

        sortBySize?.setOnClickListener {
            if (sharedPref.sortBy) {
                sortByTime?.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                sortBySize.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_tab_item_selected_color))
                sharedPref.sortBy = false
                LoaderDialog.createDialog(requireContext())
                updateVideoAdapter()
            }
            balloon?.dismiss()
        }
    }

    /**
     * A missing grant makes haveStoragePermission ask for it, and the reload then arrives through
     * onRequestPermissionsResult instead of here.
     */
    override fun onResume() {
        loadAds()
        super.onResume()
        if (haveStoragePermission()) {
            updateVideoAdapter()
        }
    }

    private fun initListener() {
        binding.btnOptionMenu.setOnClickListener {
            // Negative offsets pull the popup left and up from the button's bottom-left corner.
            balloon?.showAsDropDown(it, -70, -30)
        }
    }

    private fun initVideos() {
        binding.rvVideo.also {
            it.adapter = videoAdapter
            it.addItemDecoration(SpacesItemDecoration(10))
        }
    }

    /**
     * Keeps the storage request to at most one per fragment instance, so a denial is not
     * re-prompted on every resume.
     */
    private var storageRequested = false

    private fun haveStoragePermission(): Boolean {
        var have = true
        // Only API 23 through 32 check WRITE_EXTERNAL_STORAGE; every other version reports true. A
        // missing grant starts a request as a side effect, once for this fragment, whose result
        // comes back to it, and returns false for this call.
        if (Build.VERSION.SDK_INT in Build.VERSION_CODES.M..Build.VERSION_CODES.S_V2) {
            have = requireContext().checkSelfPermission(WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
            if (!have && !storageRequested) {
                storageRequested = true
                requestPermissions(
                    arrayOf(WRITE_EXTERNAL_STORAGE),
                    REQUEST_CODE_WRITE_EXTERNAL_STORAGE
                )
            }
        }
        return have
    }

    /**
     * Runs on the IO dispatcher and returns an empty list when the activity is finishing, which
     * skips the scan of "ScreenVideos".
     */
    private suspend fun getListVideo(): ArrayList<Video> = withContext(Dispatchers.IO) {
        if (!requireActivity().isFinishing) {
            return@withContext FileManger.getListVideo(requireActivity(), "ScreenVideos")
        }
        return@withContext ArrayList()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Reloads whether or not access was granted, since grantResults is not read.
        if (requestCode == REQUEST_CODE_WRITE_EXTERNAL_STORAGE) {
            updateVideoAdapter()
        }
    }

    private fun updateVideoAdapter() {
        // Launched in the fragment's lifecycleScope rather than the view's, so it can finish after
        // onDestroyView. At that point binding throws, which the catch below absorbs.
        lifecycleScope.launch(Dispatchers.Main) {
            val list = getListVideo()
            list.forEachIndexed { pos, video ->
                Log.e("VIDEO", "pos = $pos, name = ${video.name}")
            }
            videoAdapter.updateAdapter(list)
            Log.e("HOME", "updateVideoAdapter")
            try {
                // For example, an empty result shows the message and three videos hide it.
                binding.textMessage.visibility = if (list.isNotEmpty()) View.GONE else View.VISIBLE
            } catch (npe: NullPointerException) {
                npe.printStackTrace()
            }
            // Runs after every reload, including reloads that no sort change started.
            LoaderDialog.dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated, so each view registers the receiver
        // exactly once.
        unregisterLocalBroadcast()
        _binding = null
        balloon = null
    }

    private fun registerLocalBroadcast() {
        val intentFilter = IntentFilter().apply {
            addAction(ACTION_VIDEO_EDITED)
        }
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter)
    }

    private fun unregisterLocalBroadcast() {
        mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver)
    }

    /**
     * Any action other than ACTION_VIDEO_EDITED is ignored.
     */
    private var mBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            when (intent.action) {
                ACTION_VIDEO_EDITED -> updateVideoAdapter()
            }
        }
    }

    /**
     * A failed load is only logged, and the adapter keeps whatever ad it was given before.
     */
    private fun loadAds() {
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            requireContext(),
            "ca-app-pub-0000000000000000/0000000000",
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.d("HOME", adError.message)
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    Log.d("HOME", "Ad was loaded.")
                    // If the fragment has detached before the callback arrives, activity is null
                    // and the loaded ad is not passed on.
                    activity?.let { videoAdapter.setInterstitialAds(interstitialAd, it) }
                }
            }
        )
    }
}
