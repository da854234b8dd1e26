/*
 * Fills a horizontal-style palette of colour swatches. Each bind paints the swatch from colors by
 * position, ticks the row whose position equals selected, and attaches a tap handler. The adapter
 * holds selected and lastView for all holders, so a tap moves the tick by editing the two image
 * views directly instead of asking RecyclerView to rebind, and then reports the colour.
 */
package com.priberio.screenrecorder.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.priberio.screenrecorder.R
import com.priberio.screenrecorder.databinding.ItemMenuBackgroundBinding

/**
 * Shows a fixed color palette; a tap reports the chosen color value, not its position, to
 * onColorSelected.
 */
class BackgroundPhotoAdapter(private val context: Context, private val onColorSelected : (Int) -> Unit) :
    RecyclerView.Adapter<BackgroundPhotoAdapter.ItemViewHolder>() {

    inner class ItemViewHolder(private val itemMenuBackground: ItemMenuBackgroundBinding) :
        RecyclerView.ViewHolder(itemMenuBackground.root) {
        fun bind(position: Int) {
                itemMenuBackground.cardColor.setCardBackgroundColor(
                    colors[position]
                )
            // The selected index (0 before any tap) gets the tick when bound, and every other row
            // is cleared, so a reused view keeps no old tick.
            if (position == selected) {
                itemMenuBackground.apply.setImageDrawable(
                    AppCompatResources.getDrawable(context, R.drawable.ic_apply)
                )
                // Remembered so the next tap on any swatch can clear this tick without a rebind.
                lastView = itemMenuBackground.apply
            } else itemMenuBackground.apply.setImageDrawable(null)

            itemMenuBackground.cardColor.setOnClickListener {
                // lastView is already set by the bind of the selected row, so this removes the old
                // tick before the new one is drawn.
                lastView?.setImageDrawable(null)
                itemMenuBackground.apply.setImageDrawable(
                    AppCompatResources.getDrawable(context, R.drawable.ic_apply)
                )
                lastView = itemMenuBackground.apply
                // Stored so that a rebind of this position after scrolling draws the tick again.
                selected = position
                onColorSelected(colors[position])
            }
        }
    }


    // Tick image of the currently selected color, cleared when another one is picked
    private var lastView: ImageView? = null
    /**
     * Index into colors, not a colour value; starting at 0 marks the first swatch as chosen
     * although onColorSelected has not been called for it.
     */
    private var selected = 0
    /**
     * List order fixes what each position reports; for example, a tap on position 2 passes the int
     * for R.color.black to onColorSelected.
     */
    private val colors: List<Int> = listOf(
        ContextCompat.getColor(context, R.color.white),
        ContextCompat.getColor(context, R.color.gray_88888),
        ContextCompat.getColor(context, R.color.black),
        ContextCompat.getColor(context, R.color.text_tab_item_selected_color),
        ContextCompat.getColor(context, R.color.purple_500),
        ContextCompat.getColor(context, R.color.purple_700),
        ContextCompat.getColor(context, R.color.purple_200),
        ContextCompat.getColor(context, R.color.purple_700)
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(
            ItemMenuBackgroundBinding.inflate(
                LayoutInflater.from(context), parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int = colors.size
}
