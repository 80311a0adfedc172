/*
 * Builds the booking screen: a tab strip over a ViewPager of LiveListFragment pages, where the tab
 * count, page count and titles all come from the view model's tabTitles. setupView links the tab
 * layout to the pager first and then gives the pager its adapter. A tab click goes through that
 * tab's own listener, which drops repeats within 500 ms and then switches the pager page. The
 * companion opens this screen or the history screen.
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
import app.databinding.MyBookingBinding
import github.xuqk.kdtablayout.widget.KDTab
import github.xuqk.kdtablayout.widget.tab.KDColorMorphingTextTab
import lineindicator.LinearTabIndicator
import app.live3.LiveListFragment
import app.live3.StatusTabsViewModel
import app.util.navigateSafely
import tabadapter.TabContentAdapter
import ui.tabs.TabIndicator

/**
 * 预约界面
 */
class MyBookingFragment : BindingFragment<MyBookingBinding, StatusTabsViewModel>() {
    override val layoutRes = R.layout.my_booking

    override val viewModel: StatusTabsViewModel by viewModels()

    /**
     * Created on first access in setupTabs. Because it is an inner class, it reads the fragment's
     * viewModel on each call instead of copying the titles.
     */
    val tabAdapter: TabContentAdapter by lazy { BookingTabAdapter() }
    val pagerAdapter by lazy { BookingPagerAdapter(childFragmentManager) }

    fun setupPager() = binding.vp.run {
        // Keeps every page except the visible one alive off screen. For example, three titles give
        // a limit of 2, so all pages are kept.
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

    inner class BookingTabAdapter : TabContentAdapter() {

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

            // Each tab gets its own listener and click timer, so the 500 ms throttle applies to
            // each tab separately, not across tabs.
            setOnClickListener(BookingTabClickListener(500, this, this@MyBookingFragment, position))
        }
    }

    private class BookingTabClickListener(
        private val interval: Long,
        private val tab: View,
        private val fragment: MyBookingFragment,
        private val position: Int
    ) : View.OnClickListener {

        private var lastClickTime: Long = 0L

        // 间隔时间内的重复点击被忽略
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            // lastClickTime starts at 0, so the first click always passes, and ignored clicks
            // leave it unchanged. Example: after a click accepted at 1000, a click at 1400 (gap
            // 400) is dropped and one at 1600 (gap 600) switches the page.
            if (currentTime - lastClickTime > interval) {
                lastClickTime = currentTime
                fragment.binding.vp.currentItem = position
            }
        }
    }

    /**
     * Only the visible page is resumed and the others stay at most started. All pages belong to
     * this fragment's child fragment manager.
     */
    inner class BookingPagerAdapter(manager: FragmentManager) :
        FragmentPagerAdapter(manager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * Page count and tab count both come from viewModel.tabTitles, so titles and pages stay in step.
         */
        override fun getCount(): Int = viewModel.tabTitles.size

        /**
         * The position picks the filter string passed to the list page. Every position from 3
         * upward gets the same "2".
         */
        override fun getItem(position: Int): LiveListFragment = when (position) {
            0 -> LiveListFragment.newInstance("")
            1 -> LiveListFragment.newInstance("1")
            2 -> LiveListFragment.newInstance("7")
            else -> LiveListFragment.newInstance("2")
        }

        override fun getPageTitle(position: Int): String = viewModel.tabTitles[position]
    }

    companion object {
        /**
         * Both calls do nothing when controller is null.
         */
        fun navigate(controller: NavController?) {
            controller?.navigateSafely(R.id.action_liveList_to_booking)
        }

        fun navigateToHistory(controller: NavController?) {
            controller?.navigateSafely(R.id.action_liveList_to_history)
        }
    }
}
