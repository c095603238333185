/*
 * Serves a fixed fragment list to a ViewPager, with position indexing the list directly;
 * BEHAVIOR_SET_USER_VISIBLE_HINT keeps setUserVisibleHint calls as the page-visibility signal.
 */
package com.drataro.mch.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages over the given fragments, in the list's order.
 */
class CommonFragmentPagerAdapter(fm: FragmentManager, private val fragments: List<Fragment>) :
    FragmentPagerAdapter(fm, BEHAVIOR_SET_USER_VISIBLE_HINT) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
