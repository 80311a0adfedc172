/*
 * Drives a live room end to end on a signed-in MainActivity against the test server and the IM
 * SDK. @Before opens the lives tab, waits for the list to bind, presses the debug button on the
 * entry, confirms the dialog, and waits until the room's pusher is pushing, so every test starts
 * from that state with activity, room and b set. The tests then check the push URL and the
 * foreground service, the goods dialogs and their search, group chat messages, the camera and
 * beauty controls on the pusher, and the share toast.
 */
package com.ixsalio.android.live.ui.live

import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ListBaseBinding
import app.databinding.PlayerBindingBase
import app.live.LiveListFragment
import com.ixsalio.android.live.R
import com.ixsalio.android.live.ui.MainActivity
import com.tencent.imsdk.v2.V2TIMManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.EndOfTest
import testing.TestServer
import testing.awaitScreen
import testing.bound
import testing.dialogs
import testing.idleUntil
import testing.launchSignedIn
import testing.texts

@RunWith(RobolectricTestRunner::class)
class LiveRoomTest {

    @get:Rule
    val end = EndOfTest()

    private lateinit var activity: MainActivity
    private lateinit var room: LiveFragment
    private lateinit var b: PlayerBindingBase

    /** Opens 年货节直播专场, which is in its time window, from the lives list's debug button. */
    @Before
    fun openTheRoom() {
        activity = launchSignedIn()
        activity.findViewById<View>(R.id.tab_live).performClick()
        val page = activity.awaitScreen(R.id.mainFragment).childFragmentManager.fragments.filterIsInstance<LiveListFragment>().single()
        // bound throws until the binding exists, so runCatching retries until the page is resumed
        // and bound.
        idleUntil { page.isResumed && runCatching { page.bound<ListBaseBinding>() }.isSuccess }
        val list = page.bound<ListBaseBinding>().recycler
        idleUntil { (0 until list.childCount).any { texts(list.getChildAt(it)).contains("年货节直播专场") } }
        (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains("年货节直播专场") }
            .findViewById<View>(R.id.live_playback).performClick()
        // The debug button opens a confirm dialog in the page's child fragment manager, and
        // confirming it navigates to the live screen.
        idleUntil { page.childFragmentManager.dialogs().isNotEmpty() }
        page.childFragmentManager.dialogs().single().requireView().findViewById<View>(R.id.confirm_label).performClick()
        room = activity.awaitScreen(R.id.liveFragment) as LiveFragment
        b = room.bound()
        idleUntil { room.pusher.isPushing }
    }

    /**
     * Takes the last dialog with the given layout, which is the most recently shown one.
     */
    private fun dialog(layout: Int) = room.childFragmentManager.dialogs().last { it.layoutId == layout }.requireView()

    @Test
    fun openingPushesToThePlayUrlCountsTimeShowsFiguresAndEndingStops() {
        assertEquals("${TestServer.current!!.baseUrl.replace("http", "rtmp")}live/3001", room.pusher.pushUrl)
        assertEquals(b.tDuration, room.pusher.previewView)
        assertEquals("年货节直播专场", b.streamerMini.text.toString())
        val started = b.tvElapsed.text.toString()
        // The elapsed-time label must change once the timer ticks.
        idleUntil { b.tvElapsed.text.toString() != started }
        idleUntil { b.tvWatchSize.text.toString() == "1268" }
        assertTrue(shadowOf(activity.application).boundServiceConnections.isNotEmpty())
        // A separately built service instance is bound with the liver-name extra so the foreground
        // notification it posts can be inspected.
        val service = org.robolectric.Robolectric.buildService(LiveService::class.java).create().get()
        service.onBind(android.content.Intent().putExtra("tag_liver_name", room.viewModel.liverName))
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals("yt_foreground", notification.channelId)
        assertEquals("星光小店正在进行直播", notification.extras.getString(android.app.Notification.EXTRA_TITLE))

        Thread.sleep(600)
        b.streamerClosingLive.performClick()
        // Closing asks for confirmation; afterwards the app returns to the main screen, stops
        // pushing and unbinds the service.
        room.childFragmentManager.dialogs().single().requireView().findViewById<View>(R.id.confirm_label).performClick()
        activity.awaitScreen(R.id.mainFragment)
        assertFalse(room.pusher.isPushing)
        assertTrue(shadowOf(activity.application).boundServiceConnections.isEmpty())
    }

    @Test
    fun goodsAreListedSearchedToggledAndSubmitted() {
        b.actionHistories.performClick()
        val listed = dialog(R.layout.dialog_live_goods).findViewById<RecyclerView>(R.id.recycler_view)
        // The goods dialog must list the live's three goods in this order.
        idleUntil { (listed.adapter as app.live.goods.GoodsAdapter).data.map { it.name } == listOf("手工牛轧糖礼盒", "坚果大礼包", "红枣夹核桃") }
        room.childFragmentManager.dialogs().last().dismiss()

        Thread.sleep(600)
        b.streamerSellingLive.performClick()
        val select = dialog(R.layout.dialog_live_goods_select)
        val results = select.findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil { texts(results).any { it.endsWith("手工牛轧糖礼盒") } }
        select.findViewById<EditText>(R.id.et_search).setText("开衫")
        val looper = shadowOf(android.os.Looper.getMainLooper())
        // After 500 ms the old results are still shown, so the search has not run yet; another 600
        // ms, 1,100 ms in all, lets the filtered results replace them.
        looper.idleFor(java.time.Duration.ofMillis(500))
        assertTrue(texts(results).any { it.endsWith("手工牛轧糖礼盒") })
        looper.idleFor(java.time.Duration.ofMillis(600))
        idleUntil { texts(results).none { it.endsWith("手工牛轧糖礼盒") } && texts(results).any { it.endsWith("春季针织开衫") } }
        // The first result is checked and submitted, after which the server's live must hold four
        // goods, including 4004.
        results.getChildAt(0).findViewById<View>(R.id.goods_check_box).performClick()
        select.findViewById<View>(R.id.tv_submit).performClick()
        val live = TestServer.current!!.lives.single { it.id == "3001" }
        idleUntil { live.goods.size == 4 }
        assertTrue("4004" in live.goods)
        // The room's goods counter must follow the new count.
        idleUntil { b.tvGoodsNum.text.toString() == "4" }
    }

    @Test
    fun groupTextsShowInTheChatWithTheAnchorsBadged() {
        val im = V2TIMManager.getInstance()
        // Once open, the room joins IM group 3001, the live id.
        idleUntil { "3001" in im.joinedGroups }
        // Kept so that the anchor can log in again after posting as the viewer.
        val anchor = im.loginUser!!
        im.sendGroupTextMessage("欢迎来到直播间", "3001", 0, null)
        idleUntil { b.recyclerView.adapter!!.itemCount == 1 }
        // Logging in as another user makes the next message come from a viewer rather than the
        // anchor.
        im.login("viewer_1", "sig", null)
        idleUntil { im.loginUser == "viewer_1" }
        im.sendGroupTextMessage("有优惠吗", "3001", 0, null)
        idleUntil { b.recyclerView.adapter!!.itemCount == 2 }
        im.login(anchor, "sig", null)
        idleUntil { b.recyclerView.childCount == 2 }
        // The anchor's message carries a 主播 prefix before the name, the viewer's shows the user
        // id, and both are followed by two spaces and the text.
        assertEquals("主播星光小店  欢迎来到直播间", texts(b.recyclerView.getChildAt(0)).single())
        assertEquals("viewer_1  有优惠吗", texts(b.recyclerView.getChildAt(1)).single())
    }

    @Test
    fun cameraFlashFilterAndBeautyChangeThePusher() {
        b.actionFlash.performClick()
        // Tapping flash before the camera switch leaves flashOn false; after switching to the back
        // camera, the next tap turns it on.
        assertFalse(room.pusher.flashOn)
        b.actionCamera.performClick()
        assertFalse(room.pusher.frontCamera)
        Thread.sleep(600)
        b.actionFlash.performClick()
        assertTrue(room.pusher.flashOn)

        b.actionBtn.performClick()
        val panel = dialog(R.layout.dialog_live_beauty)
        val filters = panel.findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil { filters.childCount > 2 }
        // Picking the filter at position 2 sets the pusher's filter and moves the check mark off
        // option 0.
        filters.getChildAt(2).performClick()
        assertNotNull(room.pusher.filter)
        assertTrue(room.viewModel.filterOptions[2].check && !room.viewModel.filterOptions[0].check)
        // Setting SeekBar progress in code still fires its change listener, which feeds the values
        // into the pusher's beauty and whiteness levels.
        panel.findViewById<SeekBar>(R.id.sb_smooth).progress = 7
        panel.findViewById<SeekBar>(R.id.sb_whiten).progress = 5
        assertEquals(7 to 5, room.pusher.beautyLevel to room.pusher.whitenessLevel)
    }

    @Test
    fun shareWithoutWeChatToasts() {
        b.actionShare.performClick()
        // Without the messaging app installed, share only shows a toast.
        assertEquals("您未安装微信", testing.awaitToast())
    }
}
