/*
 * Supplies the three tab fragments by position to the home ViewPager and lets only the visible
 * page reach the resumed state.
 */
package com.ixsalio.android.live.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import live.LiveHomeFragment
import app.live.LiveListFragment
import app.live3.MineFragment

class TabPagerAdapter(fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Any position beyond 2 also yields MineFragment.
     */
    override fun getItem(position: Int): Fragment = when (position) {
        0 -> LiveHomeFragment()
        1 -> LiveListFragment()
        2 -> MineFragment()
        else -> MineFragment()
    }

    override fun getCount() = 3
}
