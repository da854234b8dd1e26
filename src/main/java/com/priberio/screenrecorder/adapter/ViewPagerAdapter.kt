/*
 * Backs a ViewPager2 with a fixed list of fragments: the page count is the list size, and page n
 * shows the nth fragment of that list.
 */
package com.priberio.screenrecorder.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Pages through the given fragments in list order.
 */
class ViewPagerAdapter(fragmentActivity: FragmentActivity, private val fragments: List<Fragment>) :
    FragmentStateAdapter(fragmentActivity) {

    override fun getItemCount(): Int = fragments.size

    /**
     * Hands back the listed instance itself rather than building a new one, so each position
     * always maps to the same fragment object.
     */
    override fun createFragment(position: Int): Fragment = fragments[position]
}
