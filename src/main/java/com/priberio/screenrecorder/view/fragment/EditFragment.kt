/*
 * Shows edited videos and photos on two tabs and lets the user pick a new file to edit. A
 * ViewPager2 holds two pages, and each page's RecyclerView is bound to one of two shared adapters,
 * VideoAdapter or PhotoAdapter. Whenever a tab becomes current, through the page callback or
 * onResume, an interstitial ad is requested for that tab's adapter. The same step reloads the
 * tab's list from FileManger on the IO dispatcher and hands it to the adapter on the main thread.
 * The floating button opens a GetContent picker filtered to the current tab's media type, resolves
 * the result to a file path and starts the matching editor activity.
 */
package com.priberio.screenrecorder.view.fragment

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.tabs.TabLayoutMediator
import com.priberio.screenrecorder.adapter.PhotoAdapter
import com.priberio.screenrecorder.adapter.VideoAdapter
import com.priberio.screenrecorder.databinding.FragmentEditBinding
import com.priberio.screenrecorder.databinding.ItemViewPagerRecycleAdpaterBinding
import com.priberio.screenrecorder.extensions.FileExtensions
import com.priberio.screenrecorder.model.Photo
import com.priberio.screenrecorder.model.Video
import com.priberio.screenrecorder.utils.FileManger
import com.priberio.screenrecorder.utils.ImageFileFilter
import com.priberio.screenrecorder.utils.LoaderDialog
import com.priberio.screenrecorder.utils.SpacesItemDecoration
import com.priberio.screenrecorder.view.activity.EditPhotoActivity
import com.priberio.screenrecorder.view.activity.EditVideoActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EditFragment : Fragment() {

    /**
     * Nullable backing field, cleared in onDestroyView; callbacks that arrive after the view is
     * gone hit null through the safe calls and do nothing.
     */
    private var _binding: FragmentEditBinding? = null
    private val binding get() = _binding
    /**
     * Assigned in onViewCreated and shared between the pager pages, the reload coroutines and the
     * ad callbacks, so each of those must run after onViewCreated.
     */
    private lateinit var videosAdapter: VideoAdapter
    private lateinit var photosAdapter: PhotoAdapter
    /**
     * Created once per fragment instance and reused across view recreations.
     */
    private val viewPagerAdapter by lazy { ViewPagerAdapter() }

    /**
     * Written by the picker callback, including null when the user cancels.
     */
    private var uriPhotoSelected: Uri? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentEditBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both adapters start with empty lists; their contents arrive later through updateAdapter.
        photosAdapter = PhotoAdapter(requireContext(), ArrayList(), null, "Photo edited")
        videosAdapter = VideoAdapter(requireContext(), ArrayList(), "Video edited")

        binding?.viewPager?.apply {
            // Swiping is disabled, so pages change only through tab taps routed by
            // TabLayoutMediator.
            isUserInputEnabled = false
            adapter = viewPagerAdapter
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Position 0 is the video page and 1 the photo page, matching the tab titles
                    // and getItemCount.
                    when (position) {
                        0 -> {
                            loadAdsForVideo()
                            updateVideoAdapter()
                        }
                        1 -> {
                            loadAdsForPhoto()
                            updatePhotoAdapter()
                        }
                    }
                }
            })
        }
        // The non-null assertions hold here because onCreateView has just set the binding.
        TabLayoutMediator(binding!!.tabLayout, binding!!.viewPager) { tab, position ->
            when (position) {
                0 -> tab.text = "Video"
                1 -> tab.text = "Photo"
            }
        }.attach()
        setSwipeRefresh()
        initListener()
    }

    override fun onResume() {
        super.onResume()
        // Reloads only the visible tab, so returning from an editor activity refreshes the list
        // the user is looking at.
        if (binding?.viewPager?.currentItem == 0) {
            loadAdsForVideo()
            updateVideoAdapter()

        } else {
            loadAdsForPhoto()
            updatePhotoAdapter()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Registered in a property initializer, which runs when the fragment is constructed, before it
     * can start, as the activity result API requires.
     */
    private val selectMedia =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            uriPhotoSelected = uri
            uri?.let {
                Log.e("URL", "uri = ${it.path}")
                // A null path, when the URI cannot be mapped to a file, means no editor is
                // started.
                val filePath = FileManger.getPathFromURI(requireContext(), it)
                filePath?.apply {
                    val file = File(this)
                    // The image and video checks are separate ifs rather than an else chain, so
                    // each check that accepts the file starts its own editor.
                    if (ImageFileFilter().accept(file)) {
                        startActivity(
                            EditPhotoActivity.createIntent(
                                requireContext(),
                                file.path,
                                EditPhotoActivity.FLAG_ADD,
                                false
                            )
                        )
                    }
                    if (with(FileExtensions) { file.isVideo() }) {
                        startActivity(
                            EditVideoActivity.createIntent(
                                requireContext(),
                                file.path,
                                EditVideoActivity.FLAG_ADD_VIDEO,
                                false
                            )
                        )
                    }
                }
            }
        }

    private fun initListener() {
        binding?.btnFloating?.setOnClickListener {
            if (binding?.viewPager?.currentItem == 0) {
                // The MIME filter follows the current tab: videos on page 0, images otherwise.
                selectMedia.launch("video/*")
            } else {
                selectMedia.launch("image/*")
            }

        }
    }

    private suspend fun getListVideo(): ArrayList<Video> = withContext(Dispatchers.IO) {
        // Returns an empty list when the activity is finishing, so the adapter is cleared instead
        // of reading storage; requireActivity throws if the fragment is detached.
        return@withContext if (requireActivity().isFinishing.not()) {
            FileManger.getListVideo(requireActivity(), "ScreenVideoEdit")
        } else arrayListOf()
    }

    private fun updateVideoAdapter() {
        // lifecycleScope cancels the job when the fragment is destroyed; the fetch itself runs on
        // IO inside getListVideo, and the UI updates resume on Main.
        lifecycleScope.launch(Dispatchers.Main) {
            val list = getListVideo()
            Log.e("UPDATE VIDEO", "Size = ${list.size}")
            videosAdapter.updateAdapter(list)
            // textMessage is shared by both tabs and reflects whichever list was loaded last.
            binding?.textMessage?.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
            // Dismisses the loader whether the list is empty or not.
            LoaderDialog.dismiss()
        }
    }

    private suspend fun getListPhoto(): ArrayList<Photo> = withContext(Dispatchers.IO) {
        // Unlike the video loader, this one does not check isFinishing.
        return@withContext FileManger.getListPhoto(requireActivity(), "ScreenPhotoEdit")
    }

    private fun updatePhotoAdapter() {
        lifecycleScope.launch(Dispatchers.Main) {
            val list = getListPhoto()
            Log.e("LIST PHOTO", "size = ${list.size}")
            photosAdapter.updateAdapter(list)
            binding?.textMessage?.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
            LoaderDialog.dismiss()
        }
    }

    private fun setSwipeRefresh() {
    }
    /**
     * Requests a new interstitial each time the video tab is shown. On success the ad is passed to
     * videosAdapter together with the host activity, skipped if the fragment is detached; failures
     * are only logged.
     */
    private fun loadAdsForVideo() {
        val adRequest = AdRequest.Builder().build()

        InterstitialAd.load(requireContext(),"ca-app-pub-0000000000000000/0000000000", adRequest, object : InterstitialAdLoadCallback(){
            override fun onAdFailedToLoad(adError: LoadAdError) {
                Log.d("HOME", adError.message)
            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                Log.d("HOME", "Ad was loaded.")
                activity?.let { videosAdapter.setInterstitialAds(interstitialAd, it) }

            }
        })
    }
    /**
     * Photo counterpart of loadAdsForVideo, feeding photosAdapter.
     */
    private fun loadAdsForPhoto() {
        val adRequest = AdRequest.Builder().build()

        InterstitialAd.load(requireContext(),"ca-app-pub-0000000000000000/0000000000", adRequest, object : InterstitialAdLoadCallback(){
            override fun onAdFailedToLoad(adError: LoadAdError) {
                Log.d("HOME", adError.message)
            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                Log.d("HOME", "Ad was loaded.")
                activity?.let { photosAdapter.setInterstitialAds(interstitialAd, it) }

            }
        })
    }
    /**
     * Supplies exactly two pages, each a RecyclerView configured by position in
     * ItemViewHolder.bind.
     */
    inner class ViewPagerAdapter :
        RecyclerView.Adapter<ViewPagerAdapter.ItemViewHolder>() {
        inner class ItemViewHolder(private val itemBinding: ItemViewPagerRecycleAdpaterBinding) :
            RecyclerView.ViewHolder(itemBinding.root) {
            fun bind(position: Int) {
                itemBinding.apply {
                    when (position) {
                        0 -> {
                            rvSticker.layoutManager = LinearLayoutManager(requireContext())
                            // The video page uses a vertical list backed by the shared
                            // videosAdapter.
                            rvSticker.adapter = videosAdapter
                        }

                        1 -> {
                            // Two-column grid.
                            rvSticker.layoutManager = GridLayoutManager(
                                requireContext(),
                                2
                            ).apply {
                                // The first item spans the whole row
                                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                                    override fun getSpanSize(position: Int): Int {
                                        // Example: item 0 gets 2 spans and fills its row, items 1
                                        // and 2 share the next row, then items 3 and 4, and so on.
                                        return if (position == 0) spanCount else 1
                                    }
                                }
                            }

                            // Any exception from attaching the photo adapter is swallowed; the
                            // layout manager set above stays in place either way.
                            try {
                                rvSticker.adapter = photosAdapter
                                photosAdapter.setRecyclerView(rvSticker)
                                rvSticker.setHasFixedSize(true)
                            } catch (e: Exception) {

                            }

                        }
                    }
                    // The count check stops spacing from stacking up each time a holder is
                    // rebound.
                    if (rvSticker.itemDecorationCount == 0) rvSticker.addItemDecoration(SpacesItemDecoration(10))
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            // context here is the enclosing fragment's context, reached through the inner class.
            val binding = ItemViewPagerRecycleAdpaterBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
            return ItemViewHolder(binding)
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            holder.bind(position)
        }

        override fun getItemCount(): Int {
            // Fixed page count; positions beyond 1 would get no layout manager or adapter in bind.
            return 2
        }
    }
}
