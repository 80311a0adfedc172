/*
 * Builds the my-live screen: a tab strip over a ViewPager of ReplayListFragment pages, with the
 * counts and titles for both taken from the view model's tabTitles. setupView links the tab layout
 * to the pager before assigning the pager adapter. Both adapters are inner classes created lazily
 * on first use. A tab click is limited to one page switch per 500 ms for that tab, and then it
 * sets the pager's current item.
 */
package com.ixsalio.android.live.ui.mine

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import app.base.BindingFragment
import com.ixsalio.android.live.App
import com.ixsalio.android.live.R
import app.base.AppContextHolder
import app.databinding.MyLiveBinding
import github.xuqk.kdtablayout.widget.KDTab
import github.xuqk.kdtablayout.widget.tab.KDColorMorphingTextTab
import lineindicator.LinearTabIndicator
import app.live3.ReplayListFragment
import app.live3.ReplayTabViewModel
import app.util.navigateSafely
import tabadapter.TabContentAdapter
import ui.tabs.TabIndicator

/**
 * 我的直播界面。
 */
class MyLiveFragment : BindingFragment<MyLiveBinding, ReplayTabViewModel>() {
    override val layoutRes = R.layout.my_live

    override val viewModel: ReplayTabViewModel by viewModels()

    val pagerAdapter by lazy { LivePagerAdapter(childFragmentManager) }
    val tabAdapter: TabContentAdapter by lazy { LiveTabAdapter() }

    fun setupPager() = binding.vp.run {
        // Keeps all but the visible page retained. For example, three titles give a limit of 2.
        offscreenPageLimit = viewModel.tabTitles.size - 1
        adapter = pagerAdapter
    }

    fun setupTabs() {
        binding.tabLayout.run {
            tabMode = 2

            contentAdapter = tabAdapter

            setViewPager(binding.vp)
        }
    }

    override fun setupView(savedInstanceState: Bundle?) {
        setupTabs()
        setupPager()
    }

    inner class LiveTabAdapter : TabContentAdapter() {

        override fun getCount(): Int = viewModel.tabTitles.size

        override fun createIndicator(): TabIndicator = LinearTabIndicator(binding.tabLayout).apply {
            mode = 1
            width = 20f
            height = 4f
            radius = 2f
            color = 0xffff3088.toInt()
        }

        override fun createTab(position: Int): KDTab = KDColorMorphingTextTab(
            App.instance, viewModel.tabTitles[position]
        ).apply {
            selectedTextSize = 16f
            normalTextSize = 14f
            selectedTextColor = ContextCompat.getColor(AppContextHolder.appContext(), R.color.color_white)
            normalTextColor = ContextCompat.getColor(AppContextHolder.appContext(), R.color.color_tab_text_normal)

            isSelectedBold = true

            // The listener keeps its own timer, so quick clicks on two different tabs are both
            // honoured.
            setOnClickListener(
                LiveTabClickListener(
                    500,
                    this,
                    this@MyLiveFragment,
                    position
                )
            )
        }
    }

    private class LiveTabClickListener(
        private val interval: Long,
        private val tab: View,
        private val fragment: MyLiveFragment,
        private val position: Int
    ) : View.OnClickListener {

        private var lastClickTime: Long = 0L

        // 间隔时间内的重复点击被忽略
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            // The first click passes because lastClickTime is 0, and only accepted clicks reset
            // it. After a click accepted at 2000, one at 2300 is ignored and one at 2600 moves the
            // pager.
            if (currentTime - lastClickTime > interval) {
                lastClickTime = currentTime
                fragment.binding.vp.currentItem = position
            }
        }
    }

    /**
     * Resumes only the current page and holds the rest below resumed, all under this fragment's
     * child fragment manager.
     */
    inner class LivePagerAdapter(manager: FragmentManager) :
        FragmentPagerAdapter(manager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount(): Int = viewModel.tabTitles.size

        /**
         * Position 0 and every position from 3 upward get an empty filter string. Only positions 1
         * and 2 get their own values.
         */
        override fun getItem(position: Int): ReplayListFragment = when (position) {
            1 -> ReplayListFragment.newInstance("4")
            2 -> ReplayListFragment.newInstance("6")
            else -> ReplayListFragment.newInstance("")
        }

        /**
         * Titles index tabTitles directly, so they match the tab strip's label at the same
         * position.
         */
        override fun getPageTitle(position: Int): String = viewModel.tabTitles[position]
    }

    companion object {
        /**
         * Nothing happens when controller is null.
         */
        fun navigate(controller: NavController?) {
            controller?.navigateSafely(R.id.action_my_live)
        }
    }
}
