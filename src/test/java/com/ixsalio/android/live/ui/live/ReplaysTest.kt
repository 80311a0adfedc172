/*
 * Drives the signed-in app from the mine tab to the my-lives screen, opens a replay's detail by
 * its name, and checks what the detail shows and what its play-record button does. The @Before
 * step leaves every test on that screen. detail finds the row on the resumed ReplayListFragment
 * page and returns the detail fragment. Each test then binds LiveReplayDetailBinding and waits for
 * the watch count before it asserts anything.
 */
package com.ixsalio.android.live.ui.live

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.databinding.LiveReplayDetailBinding
import app.live3.ReplayListFragment
import com.ixsalio.android.live.R
import com.ixsalio.android.live.ui.MainActivity
import com.ixsalio.android.live.widget.player.LiveReplayController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.EndOfTest
import testing.TestServer
import testing.awaitScreen
import testing.awaitToast
import testing.bound
import testing.idleUntil
import testing.destination
import testing.launchSignedIn
import testing.texts

@RunWith(RobolectricTestRunner::class)
class ReplaysTest {

    /**
     * EndOfTest is a JUnit rule, so it wraps every test in this class.
     */
    @get:Rule
    val end = EndOfTest()

    private lateinit var activity: MainActivity

    @Before
    fun myLives() {
        activity = launchSignedIn()
        // The mine tab must be selected first to put btm_notification on screen; MineTest also
        // shows that this row leads to myLiveFragment.
        activity.findViewById<View>(R.id.tab_mine).performClick()
        Thread.sleep(600)
        activity.findViewById<View>(R.id.btm_notification).performClick()
    }

    /** Opens the replay detail of a live from the 全部 page of my lives. */
    private fun detail(name: String): LiveReplayDetailFragment {
        // Only a resumed ReplayListFragment among the screen's child fragments is searched; while
        // none exists with a recyclerView, the block returns false and the wait goes on.
        val screen = activity.awaitScreen(R.id.myLiveFragment)
        lateinit var list: RecyclerView
        idleUntil {
            val page = screen.childFragmentManager.fragments.filterIsInstance<ReplayListFragment>().firstOrNull { it.isResumed }
            list = page?.view?.findViewById(R.id.recyclerView) ?: return@idleUntil false
            (0 until list.childCount).any { texts(list.getChildAt(it)).contains(name) }
        }
        (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(name) }.performClick()
        // The cast fails if the destination holds a different fragment type.
        return activity.awaitScreen(R.id.liveReplayDetailFragment) as LiveReplayDetailFragment
    }

    @Test
    fun detailShowsTheStatisticsAndPlayRecordOpensThePlayerThatReleasesOnClose() {
        // Waiting on tvWatchSize alone marks the detail as loaded; the other five fields are then
        // read once, without waiting.
        val b = detail("冬季清仓回顾").bound<LiveReplayDetailBinding>()
        idleUntil { b.tvWatchSize.text.toString() == "3560" }
        assertEquals("冬季清仓回顾", b.tvName.text.toString())
        // The message, praise, share, order and amount fields are compared as one list, so a
        // mismatch shows all five values together.
        assertEquals(listOf("920", "10240", "230", "188", "15620.00"),
            listOf(b.tvMsgSize, b.tvPraiseSize, b.tvShareSize, b.tvOrderNum, b.tvAmountSums).map { it.text.toString() })

        b.tvPlayRecord.performClick()
        val player = activity.awaitScreen(R.id.liveReplayFragment) as LiveReplayFragment
        // playerController is a by lazy property, so its backing field is named
        // playerController$delegate and holds a Lazy; reading its value gives the controller.
        val controller = LiveReplayFragment::class.java.getDeclaredField("playerController\$delegate")
            .apply { isAccessible = true }.get(player).let { (it as Lazy<*>).value as LiveReplayController }
        // The play url is the test server's base url plus replay/3004.m3u8, which ties this replay
        // to id 3004.
        assertEquals("${TestServer.current!!.baseUrl}replay/3004.m3u8", controller.player.playUrl)
        assertTrue(controller.player.isPlaying)
        // With no com.tencent.mm package installed, a toast with this text appears once the player
        // is open; the share test below installs that package instead.
        assertEquals("您未安装微信", awaitToast())

        // Back returns to the detail, and the test then waits for isPlaying on the same controller
        // to turn false.
        activity.onBackPressedDispatcher.onBackPressed()
        activity.awaitScreen(R.id.liveReplayDetailFragment)
        idleUntil { !controller.player.isPlaying }
    }

    @Test
    fun playRecordOfAReplayNotReadyToasts() {
        val b = detail("茶山溯源直播").bound<LiveReplayDetailBinding>()
        // 812 is this replay's watch count, so the click only happens once the detail has loaded.
        idleUntil { b.tvWatchSize.text.toString() == "812" }
        b.tvPlayRecord.performClick()
        assertEquals("回放正在生成中，敬请期待", awaitToast())
        // For a replay that is not ready, the toast is the only result; no navigation to the
        // player may happen.
        assertFalse(activity.destination() == R.id.liveReplayFragment)
    }

    @Test
    fun withWeChatPresentTheReplayIsSharedAsAMiniProgram() {
        // The signature is read by reflection from the SDK's WX_APP_SIGNATURE field, so the fake
        // package carries the same value.
        val signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE")
            .apply { isAccessible = true }.get(null) as String
        // The shadow package manager receives a com.tencent.mm package signed with that value, so
        // the app sees it as installed.
        org.robolectric.Shadows.shadowOf(activity.packageManager).installPackage(android.content.pm.PackageInfo().apply {
            packageName = "com.tencent.mm"
            @Suppress("DEPRECATION")
            signatures = arrayOf(android.content.pm.Signature(signature))
            applicationInfo = android.content.pm.ApplicationInfo().apply { packageName = "com.tencent.mm" }
        })
        val b = detail("冬季清仓回顾").bound<LiveReplayDetailBinding>()
        idleUntil { b.tvWatchSize.text.toString() == "3560" }
        b.tvPlayRecord.performClick()
        activity.awaitScreen(R.id.liveReplayFragment)
        val started = org.robolectric.Shadows.shadowOf(activity)
        // The share starts after the player opens, so the test waits until an activity start is
        // recorded; peek leaves it in the queue, while nextStartedActivity below removes it.
        idleUntil { started.peekNextStartedActivity() != null }
        val extras = started.nextStartedActivity.apply { assertEquals("com.tencent.mm", component!!.packageName) }.extras!!
        val share = TestServer.current!!.seed.getAsJsonObject("share")
        // The mini program user name is the seeded share userName with @app appended, and the path
        // must end with the replay id 3004.
        assertEquals(share["userName"].asString + "@app", extras.getString("_wxminiprogram_username"))
        assertTrue(extras.getString("_wxminiprogram_path")!!.endsWith("?id=3004"))
        assertEquals("冬季清仓回顾", extras.getString("_wxobject_title"))
        assertTrue(extras.getByteArray("_wxobject_thumbdata")!!.isNotEmpty())
    }
}
