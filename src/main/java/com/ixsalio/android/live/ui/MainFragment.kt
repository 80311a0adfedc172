/*
 * Shows the home screen as three tabs in a ViewPager, but only to logged-in users; everyone else
 * goes to login before the pager or tab listeners are set up. Each tab button selects its page. A
 * second tap on the home or list tab within the double-tap timeout refreshes that page's fragment
 * instead. The selected page is written into this fragment's own view model, while the shared
 * activity view model is refreshed on every resume. Back asks for a second press within two
 * seconds before it finishes the activity.
 */
package com.ixsalio.android.live.ui

import android.os.Bundle
import android.view.View
import android.view.ViewConfiguration
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.viewpager.widget.ViewPager
import app.base.BindingFragment
import com.heytap.msp.push.HeytapPushManager
import com.ixsalio.android.live.R
import com.ixsalio.android.live.ui.login.LoginFragment
import app.session.LoginManager
import app.databinding.MainBindingBase
import live.LiveHomeFragment
import app.live.LiveListFragment
import app.util.AppUtils
import viewmodel.ChatViewModel
import viewmodel.HomeViewModel

class MainFragment : BindingFragment<MainBindingBase, HomeViewModel>() {

    companion object {
        /**
         * 返回栈弹出至首页
         */
        fun navigateTo(controller: NavController?) {
            // Pops down to the home destination but keeps it on the stack; a null controller does
            // nothing.
            controller?.popBackStack(R.id.mainFragment, false)
        }
    }

    override val layoutRes = R.layout.fragment_main
    override val viewModel: HomeViewModel by viewModels()

    private val sharedViewModel: ChatViewModel by activityViewModels()

    /**
     * Kept across calls so that setupViewPager reuses one adapter.
     */
    private var pagerAdapter: FragmentPagerAdapter? = null

    fun selectTab(position: Int) {
        binding.pager.setCurrentItem(position, false)
    }

    /**
     * Each button has its own timestamp, so a tap on one button cannot complete a double tap on
     * another.
     */
    private var lastBackPressTime = 0L
    private var lastHomeTapTime = 0L
    private var lastListTapTime = 0L

    override fun setupView(savedInstanceState: Bundle?) {

        binding.setPlayerState(viewModel)
        binding.setChatState(sharedViewModel)

        // ===== 检查登录状态，未登录则跳转登录页 =====
        if (!LoginManager.isLoggedIn) {
            LoginFragment.navigateToLogin(navController)
        } else {
            setupClickListeners()
            setupViewPager()
        }

        addBackPressCallback {
            val currentTime = System.currentTimeMillis()
            // For example, a press at 10000 ms shows the toast and a second at 11500 ms finishes
            // the activity; a second at 12500 ms instead shows the toast again and restarts the
            // window.
            if (currentTime - lastBackPressTime < 2000) {
                requireActivity().finish()
            } else {
                AppUtils.showToast("再按一次退出「${getString(com.ixsalio.android.live.R.string.app_name)}」")
                lastBackPressTime = currentTime
            }
        }
    }

    private fun setupViewPager() {
        // adapter 只创建一次
        if (pagerAdapter == null) {
            pagerAdapter = TabPagerAdapter(childFragmentManager)
        }
        binding.pager.apply {
            // With three pages, a limit of 3 keeps every tab's fragment alive once it has been
            // created.
            offscreenPageLimit = 3
            adapter = pagerAdapter
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(pos: Int, offset: Float, offsetPx: Int) {}
                override fun onPageScrollStateChanged(state: Int) {}
                // pickerCount receives the index of the selected page, from 0 to 2.
                override fun onPageSelected(pos: Int) { viewModel.pickerCount.value = pos }
            })
        }
    }

    private fun setupClickListeners() {
        binding.leftPanel.setOnClickListener {
            val now = System.currentTimeMillis()
            // A quick second tap does not update lastHomeTapTime, so a third tap still inside the
            // timeout from the first one also refreshes.
            if (now - lastHomeTapTime < ViewConfiguration.getDoubleTapTimeout()) {
                // Nothing happens if the home fragment has not been created yet.
                childFragmentManager.fragments.filterIsInstance<LiveHomeFragment>().firstOrNull()?.refreshContent()
            } else {
                lastHomeTapTime = now
                selectTab(0)
            }
        }

        binding.rightPanel.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - lastListTapTime < ViewConfiguration.getDoubleTapTimeout()) {
                childFragmentManager.fragments.filterIsInstance<LiveListFragment>().firstOrNull()?.refreshIfVisible()
            } else {
                lastListTapTime = now
                selectTab(1)
            }
        }

        binding.tabMine.setOnClickListener(object : View.OnClickListener {
            // Kept inside this listener; taps within 500 ms of the last accepted tap are dropped.
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastClickTime > 500) {
                    lastClickTime = currentTime
                    sharedViewModel.flag.postValue(false)
                    selectTab(2)
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        sharedViewModel.refresh()
        // Asks for notification permission on every resume when the push service reports support.
        if (HeytapPushManager.isSupportPush()) {
            HeytapPushManager.requestNotificationPermission()
        }
    }
}
