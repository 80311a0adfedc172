/*
 * Sets up a screen whose buttons navigate to vendor choice, bookings, lives, messages and
 * settings, each behind a throttled click listener. The layout is bound to the activity-scoped
 * ChatViewModel, and opening messages clears its unread count. The loaded flag decides the status
 * bar appearance, which onResume reapplies every time.
 */
package app.live3

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.ixsalio.android.live.R
import app.base.LazyBindingFragment
import viewmodel.ChatViewModel
import app.databinding.FragmentMineBinding
import com.ixsalio.android.live.ui.login.ChooseVendorFragment
import com.ixsalio.android.live.ui.mine.MyBookingFragment
import com.ixsalio.android.live.ui.mine.MyLiveFragment
import com.ixsalio.android.live.ui.mine.MyMsgFragment
import com.ixsalio.android.live.ui.mine.SettingFragment

class MineFragment : LazyBindingFragment<FragmentMineBinding, MineViewModel>() {

    private val mineViewModel by viewModels<MineViewModel>()
    /**
     * The activity scope shares this instance, and its unread count, with other fragments of the
     * same activity.
     */
    private val chatViewModel by activityViewModels<ChatViewModel>()

    override val layoutRes: Int = R.layout.fragment_mine

    override val viewModel: MineViewModel get() = mineViewModel

    override fun setupView(savedInstanceState: Bundle?) {
        binding.setViewModel(chatViewModel)
        binding.btnChangeVendor.setOnThrottleClickListener {
            ChooseVendorFragment.navigateMain(navController)
        }
        binding.btnMyBooking.setOnThrottleClickListener {
            MyBookingFragment.navigate(navController)
        }
        binding.btnMyLive.setOnThrottleClickListener {
            MyLiveFragment.navigate(navController)
        }
        binding.btnMyMsg.setOnThrottleClickListener {
            MyMsgFragment.navigate(navController)
            chatViewModel.unreadMsgCount.value = 0
        }
        binding.btnSetting.setOnThrottleClickListener {
            SettingFragment.navigate(navController)
        }
        loaded = true
    }

    override fun isLightStatusBar(): Boolean = loaded

    /**
     * Stays false until setupView ends, so isLightStatusBar returns false before then.
     */
    var loaded = false

    override fun onResume() {
        super.onResume()
        setSystemBarAppearance(activity, isLightStatusBar(), isLightNavBar())
    }

}

// Ignores clicks that come within [interval] ms of the previous accepted one.
private inline fun View.setOnThrottleClickListener(interval: Long = 500L, crossinline action: () -> Unit) {
    setOnClickListener(object : View.OnClickListener {
        // Each listener keeps its own time, starting at 0, so the first click always runs. With
        // the default 500 ms, a click 300 ms after an accepted one is dropped, one 501 ms after
        // runs, and one exactly 500 ms after is dropped because the check is strict.
        private var lastClickTime = 0L

        override fun onClick(v: View) {
            val now = System.currentTimeMillis()
            if (now - lastClickTime > interval) {
                lastClickTime = now
                action()
            }
        }
    })
}
