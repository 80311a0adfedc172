package com.ixsalio.android.live.ui.mine

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.session.LoginManager
import com.ixsalio.android.live.R
import com.ixsalio.android.live.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.TestServer
import testing.awaitScreen
import testing.dialogs
import testing.idleUntil
import testing.launchMain
import testing.texts

@RunWith(RobolectricTestRunner::class)
class MineTest {

    private lateinit var activity: MainActivity

    @Before
    fun mineTab() {
        TestServer.start()
        TestServer.signIn()
        activity = launchMain()
        activity.awaitScreen(R.id.mainFragment)
        activity.findViewById<View>(R.id.tab_mine).performClick()
        idleUntil { texts(activity.window.decorView).contains("星光小店") }
    }

    private fun open(row: Int, screen: Int) {
        Thread.sleep(600)
        activity.findViewById<View>(row).performClick()
        activity.awaitScreen(screen)
    }

    private fun back() {
        activity.onBackPressedDispatcher.onBackPressed()
        activity.awaitScreen(R.id.mainFragment)
    }

    @Test
    fun cardRowsOpenTheirScreensAndMessagesZeroTheCount() {
        val unread = TestServer.current!!.messages["10001"]!!.size.toString()
        assertTrue(texts(activity.window.decorView).contains(unread))
        open(R.id.btm_address_book, R.id.chooseVendorFragment); back()
        open(R.id.btm_my_booking, R.id.myBookingFragment); back()
        open(R.id.btm_notification, R.id.myLiveFragment); back()
        open(R.id.text_btm_settings, R.id.settingFragment); back()
        open(R.id.btm_about_us, R.id.messageFragment)
        back()
        idleUntil { !texts(activity.window.decorView).contains(unread) }
    }

    @Test
    fun messagesClearOnTheServerAndEmptyTheList() {
        open(R.id.btm_about_us, R.id.messageFragment)
        val screen = activity.awaitScreen(R.id.messageFragment)
        val list = screen.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        val first = "您预约的直播“春季新品预告”已审核通过"
        idleUntil { texts(list).contains(first) }
        assertTrue(texts(list).contains("今天"))
        screen.requireView().findViewById<View>(R.id.nt_toolbar).findViewById<View>(R.id.tv_right).performClick()
        val confirm = screen.childFragmentManager.dialogs().single()
        confirm.requireView().findViewById<View>(R.id.confirm_label).performClick()
        idleUntil { !texts(list).contains(first) }
        assertTrue(TestServer.current!!.messages["10001"].orEmpty().isEmpty())
    }

    @Test
    fun logoutAsksThenOpensLogin() {
        open(R.id.text_btm_settings, R.id.settingFragment)
        val screen = activity.awaitScreen(R.id.settingFragment)
        screen.requireView().findViewById<View>(R.id.tv_logout).performClick()
        val confirm = screen.childFragmentManager.dialogs().single()
        confirm.requireView().findViewById<View>(R.id.confirm_label).performClick()
        activity.awaitScreen(R.id.loginFragment)
        assertFalse(LoginManager.isLoggedIn)
    }

    @Test
    fun bookingDeleteAsksAndRemovesTheRowAndTheBooking() {
        open(R.id.btm_my_booking, R.id.myBookingFragment)
        val screen = activity.awaitScreen(R.id.myBookingFragment)
        lateinit var page: app.live3.LiveListFragment
        idleUntil {
            page = screen.childFragmentManager.fragments.filterIsInstance<app.live3.LiveListFragment>().firstOrNull { it.isResumed } ?: return@idleUntil false
            page.view?.findViewById<RecyclerView>(R.id.recyclerView)?.let { texts(it).contains("新店开业直播") } == true
        }
        val list = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains("新店开业直播") }
        row.findViewById<View>(R.id.btnHistoryChat).performClick()
        val confirm = page.childFragmentManager.dialogs().single()
        assertTrue(texts(confirm.requireView()).contains("确认删除此直播？"))
        confirm.requireView().findViewById<View>(R.id.confirm_label).performClick()
        idleUntil { !texts(list).contains("新店开业直播") }
        assertTrue(TestServer.current!!.lives.none { it.id == "3006" })
    }
}
