/*
 * Tests the lifecycle hooks of BindingFragment and the delayed loading dialog by hosting a
 * subclass in a plain AppCompatActivity. HookFragment appends each hook's name to calls, so the
 * list order is the order in which the base class invoked them. Detaching and attaching rebuilds
 * the view without recreating the fragment, which separates per-view hooks from one-time ones, and
 * pendingLoad decides whether initObservers runs again. The loading test advances the main looper
 * clock by hand to check the 200 ms delay before the dialog shows.
 */
package app.ui.common

import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import app.base.DefaultErrorViewModel
import app.databinding.PickerBindingBase
import app.dialog.ViewDialogFragment
import com.ixsalio.android.live.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import testing.EndOfTest
import testing.launch

@RunWith(RobolectricTestRunner::class)
class BaseFragmentTest {

    @get:Rule
    val end = EndOfTest()

    /**
     * Each hook appends its name to calls as it runs; dialogs lists the ViewDialogFragment
     * children, where the loading dialog is shown.
     */
    class HookFragment : BindingFragment<PickerBindingBase, DefaultErrorViewModel>() {
        val calls = mutableListOf<String>()
        override val layoutRes = R.layout.dialog_date_time_picker
        override val viewModel: DefaultErrorViewModel by viewModels()
        override fun setupView(savedInstanceState: Bundle?) { calls += "setupView" }
        override fun initViewOnce() { calls += "initViewOnce" }
        override fun initData() { calls += "initData" }
        override fun initViewData() { calls += "initViewData" }
        override fun onFirstVisible() { calls += "onFirstVisible" }
        override fun initObservers() { calls += "initObservers" }
        // Sets pendingLoad so that the next view creation also runs initObservers, which the third
        // block of the first test checks.
        fun reloadOnNextView() { pendingLoad = true }
        fun dialogs() = childFragmentManager.fragments.filterIsInstance<ViewDialogFragment>()
    }

    private fun host(): Pair<AppCompatActivity, HookFragment> {
        val activity = launch(AppCompatActivity::class.java)
        val fragment = HookFragment()
        // commitNow runs the transaction synchronously, so the first view creation and all its
        // hooks have finished when host returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity to fragment
    }

    @Test
    fun hooksRunInOrderAndOneTimeStepsOnlyOnce() {
        val (activity, fragment) = host()
        // On first view creation all six hooks run, with the one-time steps initViewOnce and
        // initData between setupView and initViewData, and initObservers last.
        assertEquals(listOf("setupView", "initViewOnce", "initData", "initViewData", "onFirstVisible", "initObservers"), fragment.calls)

        fragment.calls.clear()
        activity.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        // A detach/attach cycle recreates only the view while the fragment instance survives, so
        // initViewOnce, initData and initObservers are skipped.
        assertEquals(listOf("setupView", "initViewData", "onFirstVisible"), fragment.calls)

        fragment.calls.clear()
        fragment.reloadOnNextView()
        activity.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        // With pendingLoad set, the recreated view also runs initObservers, after onFirstVisible.
        assertEquals(listOf("setupView", "initViewData", "onFirstVisible", "initObservers"), fragment.calls)
    }

    @Test
    fun loadingDialogShowsAfter200msAndGoesWhenLoadingEnds() {
        val (_, fragment) = host()
        fragment.viewModel.showLoading("正在加载")
        // 150 ms is still inside the 200 ms delay, so no dialog exists yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150))
        assertTrue(fragment.dialogs().isEmpty())
        // Another 100 ms brings the total to 250 ms, past the delay, so exactly one loading dialog
        // is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(1, fragment.dialogs().size)

        fragment.viewModel.hideLoading()
        // hideLoading removes the dialog once the pending main-thread work has run.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(fragment.dialogs().isEmpty())
    }
}
