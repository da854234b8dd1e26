/*
 * Shows a fixed series of five drawable pages in a pager inside a dialog fragment. onCreateView
 * inflates the layout and keeps the inflater, then onViewCreated attaches the inner adapter. The
 * adapter's holders inflate their item layouts with that same inflater. They pick their page from
 * the adapter's lazily loaded drawable list by position, so the list's size is also the page
 * count.
 */
package com.priberio.screenrecorder.view.dialog

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.priberio.screenrecorder.R
import com.priberio.screenrecorder.databinding.DialogHowToUseBinding
import com.priberio.screenrecorder.databinding.ItemHowToUseBinding

class DialogHowToUse : DialogFragment() {
    companion object {
        @JvmStatic
        fun newInstance(): DialogHowToUse {
            return DialogHowToUse()
        }
    }

    private lateinit var binding: DialogHowToUseBinding
    private lateinit var inflater: LayoutInflater
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DialogHowToUseBinding.inflate(inflater, container, false)
        // The inner adapter's onCreateViewHolder inflates items with this inflater, so it must be
        // set before the adapter is attached in onViewCreated.
        this.inflater = inflater
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewPagerHowToUse.adapter = ViewPagerAdapter()
    }

    inner class ViewPagerAdapter : RecyclerView.Adapter<ViewPagerAdapter.ViewPagerHolder>() {
        /**
         * Loaded on first access, after the adapter is attached. requireContext throws if the
         * fragment has no context then, and each !! throws if a drawable cannot be loaded.
         */
        private val images: ArrayList<Drawable> by lazy {
            arrayListOf(
                ContextCompat.getDrawable(requireContext(), R.drawable.usage_page_1)!!,
                ContextCompat.getDrawable(requireContext(), R.drawable.usage_page_2)!!,
                ContextCompat.getDrawable(requireContext(), R.drawable.usage_page_3)!!,
                ContextCompat.getDrawable(requireContext(), R.drawable.usage_page_4)!!,
                ContextCompat.getDrawable(requireContext(), R.drawable.usage_page_5)!!
            )
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewPagerHolder {
            return ViewPagerHolder(ItemHowToUseBinding.inflate(inflater, parent, false))
        }

        override fun onBindViewHolder(holder: ViewPagerHolder, position: Int) {
            holder.bind(position)
        }

        /**
         * Always five, one page per drawable; reading the size also triggers the lazy load.
         */
        override fun getItemCount() = images.size

        inner class ViewPagerHolder(private val itemBinding: ItemHowToUseBinding) :
            RecyclerView.ViewHolder(itemBinding.root) {
            fun bind(position: Int) {
                // Position indexes straight into images, and getItemCount is that list's size, so
                // only positions 0 to 4 are bound.
                itemBinding.imageStartPage.setImageDrawable(images[position])
            }

        }
    }
}
