/*
 * Builds a two-level sticker picker. The outer adapter gives one page per entry of listSticker,
 * and each page gets its own StickerAdapter on its nested RecyclerView. In each pair, first is a
 * folder under assets/stickers and second holds the file names inside it. Inner holders load their
 * image in a coroutine, and the decoded bitmap is what a tap hands to onClickItemSticker.
 */
package com.priberio.screenrecorder.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.priberio.screenrecorder.databinding.ItemStickerBinding
import com.priberio.screenrecorder.databinding.ItemViewPagerRecycleAdpaterBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class ViewPagerRecycleAdapter(
    private val context: Context,
    private val listSticker: ArrayList<Pair<String, Array<String>>>,
    private val onClickItemSticker : (Bitmap) -> Unit
) : RecyclerView.Adapter<ViewPagerRecycleAdapter.ItemViewHolder>() {

    inner class ItemViewHolder(private val itemBinding: ItemViewPagerRecycleAdpaterBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        fun bind(position: Int) {
            // A fresh StickerAdapter is created on every bind, so a reused page drops its previous
            // group's holders and loads the new group's images again.
            itemBinding.rvSticker.adapter = StickerAdapter(listSticker[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(
            ItemViewPagerRecycleAdpaterBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(position)
    }

    inner class StickerAdapter(private val stickers: Pair<String, Array<String>>) :
        RecyclerView.Adapter<StickerAdapter.ItemStickerViewHolder>() {

        inner class ItemStickerViewHolder(private val itemBinding: ItemStickerBinding) :
            RecyclerView.ViewHolder(itemBinding.root) {
            /**
             * The latest load started by this holder. It is kept only so that the next bind can
             * cancel it.
             */
            private var job: Job? = null

            fun bind(position: Int) {
                // Runs on Main so the view calls are on the UI thread; the decode happens in
                // getBitmap on IO. The click listener is attached only after loading and passes
                // that same decoded bitmap to onClickItemSticker. The load of an earlier bind of this
                // cell is cancelled, so it can't set its sticker and click last.
                job?.cancel()
                job = GlobalScope.launch(Dispatchers.Main) {
                    // Suspends the Main coroutine without blocking the UI thread until the IO
                    // decode returns.
                    val bitmap = getBitmap(position)
                    itemBinding.imgSticker.setImageBitmap(bitmap)
                    itemBinding.root.setOnClickListener {
                        onClickItemSticker(bitmap)
                    }
                }
            }

            // Loads the sticker image from assets/stickers/<group>/<name> off the main thread
            private suspend fun getBitmap(position: Int): Bitmap {
                return GlobalScope.async(Dispatchers.IO) {
                    val name = stickers.second[position]
                    // For example, position 3 opens "stickers/" + the pair's first + "/" +
                    // second[3]. Positions run from 0 to second.size - 1, as getItemCount allows.
                    val assetPath = "stickers/" + stickers.first + "/" + name
                    // use closes the asset stream after decoding, and also closes it when opening
                    // succeeded but decoding throws.
                    return@async context.assets.open(assetPath).use { BitmapFactory.decodeStream(it) }
                }.await()
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ItemStickerViewHolder {
            return ItemStickerViewHolder(
                ItemStickerBinding.inflate(LayoutInflater.from(context), parent, false)
            )
        }

        override fun onBindViewHolder(holder: ItemStickerViewHolder, position: Int) {

            holder.bind(position)

        }

        /**
         * One cell per file name in this group's array; an empty array shows an empty page.
         */
        override fun getItemCount(): Int {
            return stickers.second.size
        }

    }

    /**
     * One pager page per sticker group.
     */
    override fun getItemCount(): Int {
        return listSticker.size
    }
}
