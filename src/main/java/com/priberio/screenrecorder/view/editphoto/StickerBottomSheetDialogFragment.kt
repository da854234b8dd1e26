/*
 * Presents a bottom sheet with one tab for each subfolder of the app's stickers asset folder, and
 * gives each page the file names listed in that folder. getAllListSticker builds the folder-name
 * and file-names pairs once, when the view is created, and ViewPagerRecycleAdapter renders them
 * inside the ViewPager2. The adapter reports a picked sticker as a Bitmap, which goes to the
 * constructor callback before the sheet dismisses itself. Tapping the title also dismisses it.
 */
package com.priberio.screenrecorder.view.editphoto

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayoutMediator
import com.priberio.screenrecorder.adapter.ViewPagerRecycleAdapter
import com.priberio.screenrecorder.databinding.BottomSheetStickerBinding
import java.io.IOException

/**
 * Receives the bitmap of the sticker the user picks. A sheet the fragment manager recreates (after
 * a rotation) has no receiver, so its pick only closes it.
 */
class StickerBottomSheetDialogFragment(private val onClickItemSticker: (Bitmap) -> Unit = {}) :
    BottomSheetDialogFragment(), View.OnClickListener {
    private var _binding: BottomSheetStickerBinding? = null
    private val binding:BottomSheetStickerBinding
        get()=_binding!!
    // Set in initViewPager; being lateinit, it must not be read before onViewCreated has run.
    private lateinit var stickerPagerAdapter:ViewPagerRecycleAdapter
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = BottomSheetStickerBinding.inflate(LayoutInflater.from(context), container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListener()
        initViewPager()
    }

    override fun onClick(v: View?) {

    }

    // Returns an empty list when listing the stickers folder throws IOException, and skips any
    // subfolder whose listing throws. Pairs keep the order the asset manager returns, and that
    // order fixes the tab positions.
    private fun getAllListSticker():ArrayList<Pair<String, Array<String>>>{
        val listPair:ArrayList<Pair<String, Array<String>>> = arrayListOf()
        var types:Array<String>?=null
        try {
            types= requireActivity().assets.list("stickers")
        } catch (e: IOException) {
            e.printStackTrace()
        }

        val listTest:ArrayList<Array<String>> = arrayListOf()
        types?.onEach { type->
            var items:Array<String>?=null
            try {
                items= requireActivity().assets.list("stickers/${type}")
            } catch (e: IOException) {

            }
            if (items!=null){
                listTest.add(items)
                listPair.add(Pair(type,items))
            }

        }
        return listPair
    }

    private fun initViewPager(){
        val listItemSticker = getAllListSticker()
        stickerPagerAdapter = ViewPagerRecycleAdapter(requireContext(),listItemSticker){
            onClickItemSticker.invoke(it)
            dismiss()
        }
        binding.viewPager.adapter = stickerPagerAdapter
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        })
        TabLayoutMediator(binding.tabLayout, binding.viewPager,
            TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                tab.text = "Type ${position + 1}"
            }).attach()
    }

    private fun initListener(){
        binding.title.setOnClickListener {
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the sheet doesn't keep its destroyed view hierarchy.
        _binding = null
    }
}
