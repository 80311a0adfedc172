/*
 * Sets up live home's status tabs and pager: the pager adapter makes one list page per status, and
 * the tab layout builds its tabs and indicator through HomeTabAdapter. Both adapters count the
 * view model's titles, so the titles must not outnumber the four statuses or getItem fails.
 */
package live

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.viewModels
import app.base.BindingFragment
import app.databinding.TabBaseBinding
import app.live.LiveStatusListFragment
import app.live.LiveTabViewModel
import com.ixsalio.android.live.R
import github.xuqk.kdtablayout.widget.KDTab
import github.xuqk.kdtablayout.widget.tab.KDColorMorphingTextTab
import lineindicator.LinearTabIndicator
import tabadapter.TabContentAdapter
import ui.tabs.TabIndicator

/**
 * Home page 0: the lives by status, one tab and one list page per status.
 */
class LiveHomeFragment : BindingFragment<TabBaseBinding, LiveTabViewModel>() {
    override val layoutRes = R.layout.fragment_home
    override val viewModel: LiveTabViewModel by viewModels()

    /** The status each tab lists, in the order of LiveTabViewModel's titles. */
    private val statuses = listOf("", "4", "2", "6")

    override fun setupView(savedInstanceState: Bundle?) {
        binding.tabLayout.run {
            tabMode = 2
            contentAdapter = HomeTabAdapter()
            setViewPager(binding.viewPager)
        }
        // With three offscreen pages, all four status pages stay created beside the current one,
        // so switching tabs does not rebuild them.
        binding.viewPager.offscreenPageLimit = statuses.size - 1
        binding.viewPager.adapter = object :
            FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = viewModel.tabTitles.size
            // The position indexes statuses directly, so page i lists the i-th status, with the
            // empty status first.
            override fun getItem(position: Int) = LiveStatusListFragment.newInstance(statuses[position])
            override fun getPageTitle(position: Int) = viewModel.tabTitles[position]
        }
    }

    /** Reloads the list of the selected tab. */
    fun refreshContent() {
        // The resumed list page is the selected one; before any page resumes, the call does
        // nothing.
        childFragmentManager.fragments.filterIsInstance<LiveStatusListFragment>()
            .firstOrNull { it.isResumed }?.refreshLiveList()
    }

    inner class HomeTabAdapter : TabContentAdapter() {
        override fun getCount(): Int = viewModel.tabTitles.size

        override fun createIndicator(): TabIndicator = LinearTabIndicator(binding.tabLayout).apply {
            mode = 1
            width = 20f
            height = 4f
            radius = 2f
            color = ContextCompat.getColor(requireContext(), R.color.colorPrimary)
        }

        override fun createTab(position: Int): KDTab =
            KDColorMorphingTextTab(requireContext(), viewModel.tabTitles[position]).apply {
                selectedTextSize = 16f
                normalTextSize = 14f
                selectedTextColor = ContextCompat.getColor(requireContext(), R.color.color_tab_text_selected)
                normalTextColor = ContextCompat.getColor(requireContext(), R.color.color_tab_text_normal)
                isSelectedBold = true
                // A tap on a tab selects its page in the pager.
                setOnClickListener { binding.viewPager.currentItem = position }
            }
    }
}
