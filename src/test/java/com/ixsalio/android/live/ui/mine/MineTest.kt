/*
 * Tests the mine tab of a signed-in session. It covers the card rows and the screens they open,
 * the avatar, messages and their dates, settings, logout, booking deletion, and the status tabs of
 * my bookings and my lives. @Before waits for 星光小店 so the card is loaded. open clicks a row and
 * waits for its screen, and back returns to mainFragment. Expected values are built from
 * TestServer data, such as user 10001's messages and the lives filtered by anchorId and status.
 */
package com.ixsalio.android.live.ui.mine

import android.app.NotificationManager
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import app.databinding.ListPageBaseBinding
import app.databinding.ProfileCardBaseBinding
import androidx.recyclerview.widget.RecyclerView
import app.session.LoginManager
import com.ixsalio.android.live.R
import com.ixsalio.android.live.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.util.Calendar
import testing.EndOfTest
import testing.TestServer
import testing.awaitScreen
import testing.awaitToast
import testing.bound
import testing.dialogs
import testing.idleUntil
import testing.launchSignedIn
import testing.shows
import testing.texts

@RunWith(RobolectricTestRunner::class)
class MineTest {

    @get:Rule
    val end = EndOfTest()

    private lateinit var activity: MainActivity

    @Before
    fun mineTab() {
        activity = launchSignedIn()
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
        // The unread count shown is the number of messages the server holds for user 10001.
        val unread = TestServer.current!!.messages["10001"]!!.size.toString()
        assertTrue(texts(activity.window.decorView).contains(unread))
        open(R.id.btm_address_book, R.id.chooseVendorFragment); back()
        open(R.id.btm_my_booking, R.id.myBookingFragment); back()
        open(R.id.btm_notification, R.id.myLiveFragment); back()
        open(R.id.text_btm_settings, R.id.settingFragment); back()
        open(R.id.btm_about_us, R.id.messageFragment)
        back()
        // Only after the messages screen has been visited must the count text disappear from the
        // tab.
        idleUntil { !texts(activity.window.decorView).contains(unread) }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun cardShowsTheAvatarTheServerNames() {
        val mine = activity.awaitScreen(R.id.mainFragment).childFragmentManager.fragments.filterIsInstance<app.live3.MineFragment>().single()
        // The check goes by the drawn colour rather than by a url, which needs the NATIVE graphics
        // mode set on this test.
        idleUntil { mine.bound<ProfileCardBaseBinding>().avatarView.shows(Color.rgb(255, 140, 0)) }
    }

    @Test
    fun messagesClearOnTheServerAndEmptyTheList() {
        // A message of this moment, so that it is dated today whenever the test runs.
        val first = "您的直播即将开始"
        // createTime is a Long in milliseconds, the type the date test below casts it to.
        TestServer.current!!.messages["10001"]!! += mapOf("title" to "开播提醒", "content" to first, "createTime" to System.currentTimeMillis())
        open(R.id.btm_about_us, R.id.messageFragment)
        val screen = activity.awaitScreen(R.id.messageFragment)
        val list = screen.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil { texts(list).contains(first) }
        // 今天 is the label for a message from the current day.
        assertTrue(texts(list).contains("今天"))
        // The toolbar's right text clears all messages after a confirm.
        screen.requireView().findViewById<View>(R.id.nt_toolbar).findViewById<View>(R.id.tv_right).performClick()
        val confirm = screen.childFragmentManager.dialogs().single()
        confirm.requireView().findViewById<View>(R.id.confirm_label).performClick()
        idleUntil { !texts(list).contains(first) }
        // The server's message list for 10001 must then be empty or absent.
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
            // The resumed page is kept because its childFragmentManager holds the delete confirm
            // dialog.
            page = screen.childFragmentManager.fragments.filterIsInstance<app.live3.LiveListFragment>().firstOrNull { it.isResumed } ?: return@idleUntil false
            page.view?.findViewById<RecyclerView>(R.id.recyclerView)?.let { texts(it).contains("新店开业直播") } == true
        }
        val list = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains("新店开业直播") }
        // btnHistoryChat deletes the booking. Confirming removes both the row and live 3006 on the
        // server.
        row.findViewById<View>(R.id.btnHistoryChat).performClick()
        val confirm = page.childFragmentManager.dialogs().single()
        assertTrue(texts(confirm.requireView()).contains("确认删除此直播？"))
        confirm.requireView().findViewById<View>(R.id.confirm_label).performClick()
        idleUntil { !texts(list).contains("新店开业直播") }
        assertTrue(TestServer.current!!.lives.none { it.id == "3006" })
    }

    @Test
    fun messagesDateTheirRowsAndWithNotificationsOffPromptToOpenThem() {
        // Notifications are switched off through the shadow so that the screen shows its prompt to
        // open them.
        shadowOf(activity.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        open(R.id.btm_about_us, R.id.messageFragment)
        val screen = activity.awaitScreen(R.id.messageFragment)
        val list = screen.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil { list.adapter!!.itemCount >= 20 }
        val now = Calendar.getInstance()
        // The expected labels follow the list's rule: another year gives year-month-day, the same
        // day of the year gives 今天, and anything else gives month-day. Calendar.MONTH counts from
        // 0, so a MONTH of 2 prints as 3.
        val dates = TestServer.current!!.messages["10001"]!!.sortedByDescending { it["createTime"] as Long }.map { message ->
            val day = Calendar.getInstance().apply { timeInMillis = message["createTime"] as Long }
            when {
                day[Calendar.YEAR] != now[Calendar.YEAR] -> "${day[Calendar.YEAR]}-${day[Calendar.MONTH] + 1}-${day[Calendar.DAY_OF_MONTH]}"
                day[Calendar.DAY_OF_YEAR] == now[Calendar.DAY_OF_YEAR] -> "今天"
                else -> "${day[Calendar.MONTH] + 1}-${day[Calendar.DAY_OF_MONTH]}"
            }
        }
        // The list binds holders only near the visible area, so row scrolls to the index and waits
        // for its holder before reading it.
        fun row(index: Int): List<String> {
            list.scrollToPosition(index)
            idleUntil { list.findViewHolderForAdapterPosition(index) != null }
            return texts(list.findViewHolderForAdapterPosition(index)!!.itemView)
        }
        (0 until 3).forEach { assertTrue(row(it).contains(dates[it])) }
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        // Scrolling to the end loads the rest; the wait ends once the adapter holds as many items
        // as the server has messages.
        idleUntil { (list.adapter as app.live3.MsgListAdapter).data.size == dates.size }
        assertTrue(row(dates.size - 1).contains(dates.last()))

        // tvToOpen appears because notifications are off, and clicking it opens the app
        // notification settings.
        val prompt = screen.bound<ListPageBaseBinding>().tvToOpen
        idleUntil { prompt.isShown }
        prompt.performClick()
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun settingsRowsShowTheStateAndOpenWhatTheySay() {
        shadowOf(activity.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        open(R.id.text_btm_settings, R.id.settingFragment)
        val screen = activity.awaitScreen(R.id.settingFragment)
        fun click(id: Int) = screen.requireView().findViewById<View>(id).performClick()
        // 已关闭 reflects notifications being switched off.
        assertEquals("已关闭", screen.requireView().findViewById<TextView>(R.id.tv_msg_alert_state).text)
        click(R.id.btn_msg_alert)
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(activity).nextStartedActivity.action)
        click(R.id.btn_contact_us)
        // Contact us starts a dial intent with the number as a tel: uri.
        shadowOf(activity).nextStartedActivity.let {
            assertEquals(Intent.ACTION_DIAL, it.action)
            assertEquals("tel:010-00000000", it.data.toString())
        }

        // After the confirm, clearing the cache must delete this file under cacheDir/img.
        val cached = File(activity.cacheDir, "img/a.jpg").apply { parentFile!!.mkdirs(); writeText("x") }
        click(R.id.btn_clean_cache)
        screen.childFragmentManager.dialogs().single().requireView().findViewById<View>(R.id.confirm_label).performClick()
        assertEquals("清除缓存成功", awaitToast())
        assertFalse(cached.exists())

        click(R.id.btn_about_us)
        val about = activity.awaitScreen(R.id.aboutUsFragment)
        // The about screen shows the version with the prefix 版本.
        assertEquals("版本 1.4.1", about.requireView().findViewById<TextView>(R.id.tv_version).text)
        activity.onBackPressedDispatcher.onBackPressed()
        activity.awaitScreen(R.id.settingFragment)
        Thread.sleep(600)
        click(R.id.btn_privacy_policy)
        activity.awaitScreen(R.id.simpleWebFragment)
    }

    /** Selects each page of a tabbed screen and returns the names its list holds. */
    private fun pageNames(screen: androidx.fragment.app.Fragment, pager: androidx.viewpager.widget.ViewPager): List<Set<String>> =
        (0 until pager.adapter!!.count).map { index ->
            pager.currentItem = index
            lateinit var adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>
            idleUntil {
                // A page counts once it is resumed and its adapter has data; the block returns
                // false until the page's view and a BaseQuickAdapter exist.
                val page = pager.adapter!!.instantiateItem(pager, index) as androidx.fragment.app.Fragment
                adapter = page.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter as? com.chad.library.adapter.base.BaseQuickAdapter<*, *>
                    ?: return@idleUntil false
                page.isResumed && adapter.data.isNotEmpty()
            }
            // Each item is cast to LiveEntity.ListItem and reduced to its name; using a set
            // ignores order.
            adapter.data.map { (it as com.ixsalio.android.live.repository.entity.LiveEntity.ListItem).name }.toSet()
        }

    /**
     * Server lives of anchor 10001 whose status is in statuses; an empty tab means all of them,
     * otherwise only that status.
     */
    private fun names(statuses: Set<String>, tab: String) = TestServer.current!!.lives
        .filter { it.anchorId == "10001" && it.status in statuses && (tab.isEmpty() || it.status == tab) }.map { it.name }.toSet()

    @Test
    fun myBookingsAndMyLivesListTheirTabsByStatus() {
        open(R.id.btm_my_booking, R.id.myBookingFragment)
        val bookings = activity.awaitScreen(R.id.myBookingFragment)
        // My bookings hold statuses 1, 2 and 7, and its tabs in order are all, 1, 7 and 2.
        val booked = setOf("1", "2", "7")
        assertEquals(listOf("", "1", "7", "2").map { names(booked, it) }, pageNames(bookings, bookings.bound<app.databinding.MyBookingBinding>().vp))
        back()

        open(R.id.btm_notification, R.id.myLiveFragment)
        val lives = activity.awaitScreen(R.id.myLiveFragment)
        val pager = lives.bound<app.databinding.MyLiveBinding>().vp
        // My lives hold statuses 4, 5 and 6, with tabs all, 4 and 6, so status 5 shows only on the
        // all tab.
        assertEquals(listOf("", "4", "6").map { names(setOf("4", "5", "6"), it) }, pageNames(lives, pager))
        pager.currentItem = 0
        val page = pager.adapter!!.instantiateItem(pager, 0) as androidx.fragment.app.Fragment
        idleUntil { page.isResumed }
        val list = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil { (0 until list.childCount).any { texts(list.getChildAt(it)).contains("年货节直播专场") } }
        (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains("年货节直播专场") }.performClick()
        // Clicking the row for 年货节直播专场 on the all tab must give this toast.
        assertEquals("正在直播中，可以在用户端中围观", awaitToast())
    }
}
