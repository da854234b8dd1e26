/*
 * Shows saved screenshot photos in a two-column grid whose first item spans the full width. Each
 * time the fragment resumes, and whenever a local ACTION_UPDATE broadcast arrives, it rescans the
 * photos off the main thread. After each scan it refreshes the adapter, toggles the empty message
 * and dismisses the loader dialog. The broadcast receiver is registered when the view is created
 * and removed when the view is destroyed. On resume an interstitial ad is also requested and, once
 * loaded, handed to the adapter together with the hosting activity.
 */
package com.priberio.screenrecorder.view.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.priberio.screenrecorder.adapter.PhotoAdapter
import com.priberio.screenrecorder.databinding.FragmentPhotoBinding
import com.priberio.screenrecorder.model.Photo
import com.priberio.screenrecorder.utils.FileManger
import com.priberio.screenrecorder.utils.LoaderDialog
import com.priberio.screenrecorder.utils.SpacesItemDecoration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PhotoFragment : Fragment() {

    private var _binding: FragmentPhotoBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws,
     * because _binding is null there.
     */
    private val binding get() = _binding!!

    /**
     * Built on first use in initPhotos, after the binding exists; it starts with an empty list
     * that updatePhotoAdapter fills.
     */
    private val photoAdapter by lazy {
        PhotoAdapter(requireContext(), arrayListOf(), binding.rvPhoto, "Photo normal")
    }
    private val mLocalBroadcastManager by lazy { LocalBroadcastManager.getInstance(requireContext()) }

    companion object {
        /**
         * Action other components broadcast through LocalBroadcastManager to make this fragment
         * reload its photos.
         */
        const val ACTION_UPDATE = "ACTION_UPDATE"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentPhotoBinding.inflate(inflater, container, false)

        setAds()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initPhotos()

        registerLocalBroadcast()
    }

    override fun onResume() {
        super.onResume()

        updatePhotoAdapter()
        loadAds()
    }

    private fun initPhotos() {
        binding.rvPhoto.adapter = photoAdapter
        val manager = GridLayoutManager(requireContext(), 2)
        // With a span count of 2, position 0 takes both columns, positions 1 and 2 share the next
        // row, and so on.
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (position == 0) {
                    manager.spanCount // Chiếm hết chiều ngang
                } else {
                    1 // Chiếm một phần chiều ngang
                }
            }
        }
        binding.rvPhoto.layoutManager = manager
        binding.rvPhoto.addItemDecoration(SpacesItemDecoration(10))
    }

    /**
     * Runs the scan of the "ScreenPhotos" folder on the IO dispatcher and returns the result to
     * the calling coroutine on its own dispatcher.
     */
    private suspend fun getListPhoto(): ArrayList<Photo> {
        return withContext(Dispatchers.IO){
            FileManger.getListPhoto(requireActivity(), "ScreenPhotos")
        }
    }

    private fun updatePhotoAdapter() {
        // Runs in the fragment's lifecycleScope, not the view's, so the coroutine can finish after
        // onDestroyView; that is why the binding is read through _binding below.
        lifecycleScope.launch(Dispatchers.Main) {
            val list = getListPhoto()
            photoAdapter.updateAdapter(list)
            // The message is visible only when the scan returns no photos, and only while the
            // view still exists.
            _binding?.textMessage?.isVisible = list.isEmpty()
            // Dismissed after every completed refresh, including the one triggered on resume.
            LoaderDialog.dismiss()
        }
    }

    /**
     * Reacts only to ACTION_UPDATE and ignores any other action.
     */
    private var mBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            when (intent.action) {
                ACTION_UPDATE -> {
                    // Waits 100 ms on the main looper before the rescan starts.
                    Handler(Looper.getMainLooper()).postDelayed({
                        updatePhotoAdapter()
                    }, 100)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so pending coroutines see no view; the receiver is removed in the same teardown
        // to pair with onViewCreated.
        _binding = null
        unregisterLocalBroadcast()
    }

    /**
     * Updates arrive only while the view exists, from onViewCreated to onDestroyView.
     */
    private fun registerLocalBroadcast() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(ACTION_UPDATE)
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter)
    }

    private fun unregisterLocalBroadcast() {
        mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver)
    }

    private fun setAds() {
    }

    // InterstitialAd
    private fun loadAds() {
        val adRequest = AdRequest.Builder().build()

        // A new interstitial is requested on every resume; a failure is only logged under the
        // "HOME" tag.
        InterstitialAd.load(
            requireContext(),
            "ca-app-pub-0000000000000000/0000000000",
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.d("HOME", adError.message)
                }

                override fun onAdLoaded(ad: InterstitialAd) {
                    Log.d("HOME", "Ad was loaded.")
                    // The ad is passed on only while the fragment is attached; if activity is
                    // null, the loaded ad is dropped.
                    activity?.let { photoAdapter.setInterstitialAds(
                        ad,
                        it
                    ) }
                }
            })
    }

}
