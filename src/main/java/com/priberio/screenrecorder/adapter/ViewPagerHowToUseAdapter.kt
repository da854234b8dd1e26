/*
 * Serves the pages of a how-to-use pager, one per usage image. Each bind sets the page image and
 * rewires the button. The last page shows "go it" with the apply icon, and every earlier page
 * shows "skip >>" with no icon. A tap only passes the page position and the page count to
 * onClickButtonSkip, so the caller decides what skipping or finishing means.
 */
package com.priberio.screenrecorder.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.priberio.screenrecorder.R
import com.priberio.screenrecorder.databinding.ItemHowToUseBinding

class ViewPagerHowToUseAdapter(private val context: Context, private val onClickButtonSkip : (Int, Int) -> Unit) :
    RecyclerView.Adapter<ViewPagerHowToUseAdapter.ViewPagerHolder>() {

    /**
     * Built on first use, which is usually the first getItemCount call, and then reused. A
     * resource that fails to load throws at that point because of the !!.
     */
    private val images : ArrayList<Drawable> by lazy {
        arrayListOf(
            ContextCompat.getDrawable(context, R.drawable.usage_page_1)!!,
            ContextCompat.getDrawable(context, R.drawable.usage_page_2)!!,
            ContextCompat.getDrawable(context, R.drawable.usage_page_3)!!,
            ContextCompat.getDrawable(context, R.drawable.usage_page_4)!!,
            ContextCompat.getDrawable(context, R.drawable.usage_page_5)!!,
        )
    }

    inner class ViewPagerHolder(private val itemBinding: ItemHowToUseBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        fun bind(position: Int) {
            itemBinding.imageStartPage.setImageDrawable(images[position])
            val btnSkip = itemBinding.btnSkip
            btnSkip.setOnClickListener {
                // images.size equals itemCount, so the caller can tell the last page; with five
                // images, position 4 is the last.
                onClickButtonSkip(position, images.size)
            }
            // Both branches set the text and the drawable because holders are reused, and a
            // recycled last-page button would otherwise keep "go it".
            if(position == itemCount-1){
                btnSkip.text = "go it"
                btnSkip.setCompoundDrawablesWithIntrinsicBounds(
                    null,null,
                    ContextCompat.getDrawable(btnSkip.context, R.drawable.ic_apply)
                    ,null)
            } else{
                btnSkip.text = "skip >>"
                btnSkip.setCompoundDrawablesWithIntrinsicBounds(
                    null,null,
                    null
                    ,null)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewPagerHolder {
        return ViewPagerHolder(
            ItemHowToUseBinding.inflate(
                LayoutInflater.from(context), parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewPagerHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int {
        return images.size
    }

}
