/*
 * Supplies ViewPager2 with pages from a fragment list that is set after construction; while no
 * list is set, the pager has zero pages.
 */
package com.cynemex.ai48.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class MyPagerAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {

    private var fragmentList: List<Fragment>? = null

    override fun getItemCount(): Int = (fragmentList?.size ?: 0)

    /**
     * The `!!` throws if the list is null, but getItemCount then reports zero pages, so no
     * position is requested.
     */
    override fun createFragment(position: Int): Fragment  = fragmentList!![position]

    fun setFragmentList(fragmentList: List<Fragment>?) {
        this.fragmentList = fragmentList
    }
}
