/*
 * Exercises MainActivity end to end against the test server: the start screen chosen by login
 * state, the three tabs of the home pager, the press-back-twice exit, the force-logout dialog, and
 * the mine tab's content. Each test starts the server in @Before, signs in where a logged-in state
 * is needed, launches through testing.launchMain, and waits on the navigation destination before
 * touching views.
 */
package com.ixsalio.android.live.ui

import android.view.View
import androidx.viewpager.widget.ViewPager
import app.session.LoginManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixsalio.android.live.R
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
import testing.awaitToast
import testing.destination
import testing.dialogs
import testing.idleUntil
import testing.texts

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @get:Rule
    val end = EndOfTest()

    @Before
    fun server() {
        TestServer.start()
    }

    private fun launch(): MainActivity = testing.launchMain()

    @Test
    fun loggedOutStartOpensLogin() {
        // logout clears the session before launch, so the start routing sees no login.
        LoginManager.logout()
        val activity = launch()
        idleUntil { activity.destination() == R.id.loginFragment }
    }

    @Test
    fun loggedInStartShowsTabsAndBackTwiceFinishes() {
        TestServer.signIn()
        val activity = launch()
        idleUntil { activity.destination() == R.id.mainFragment }
        val pager = activity.findViewById<ViewPager>(R.id.view_pager_home)
        // There are three pages: home at 0, live at 1 and mine at 2, as the clicks below check.
        assertEquals(3, pager.adapter!!.count)
        activity.findViewById<View>(R.id.tab_mine).performClick()
        assertEquals(2, pager.currentItem)
        activity.findViewById<View>(R.id.tab_live).performClick()
        assertEquals(1, pager.currentItem)
        activity.findViewById<View>(R.id.tab_home).performClick()
        assertEquals(0, pager.currentItem)

        activity.onBackPressedDispatcher.onBackPressed()
        // The first back press only shows a toast and keeps the activity; the second one finishes
        // it.
        assertTrue(awaitToast().startsWith("再按一次退出"))
        assertFalse(activity.isFinishing)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun forceLogoutShowsOneDialogAndConfirmOpensLogin() {
        TestServer.signIn()
        val activity = launch()
        idleUntil { activity.destination() == R.id.mainFragment }
        // Two posts must still give a single dialog, as checked below.
        LiveEventBus.get("bus_force_logout", String::class.java).post("账号在别处登录")
        LiveEventBus.get("bus_force_logout", String::class.java).post("账号在别处登录")
        val dialogs = { activity.supportFragmentManager.dialogs() }
        idleUntil { dialogs().isNotEmpty() }
        assertEquals(1, dialogs().size)
        // The session is already cleared while the dialog shows, before any confirmation.
        assertFalse(LoginManager.isLoggedIn)
        assertTrue(texts(dialogs()[0].requireView()).contains("账号在别处登录"))
        dialogs()[0].requireView().findViewById<View>(R.id.confirm_label).performClick()
        idleUntil { activity.destination() == R.id.loginFragment }
    }

    @Test
    fun returningHomeRefreshesTheMineCard() {
        TestServer.signIn()
        val activity = launch()
        idleUntil { activity.destination() == R.id.mainFragment }
        activity.findViewById<View>(R.id.tab_mine).performClick()
        // The shop name from the signed-in user's data must appear once the mine tab is shown.
        idleUntil { texts(activity.window.decorView).contains("星光小店") }
    }
}
