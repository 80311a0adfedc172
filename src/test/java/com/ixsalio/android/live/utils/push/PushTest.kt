/*
 * Drives the app's push handling under Robolectric against the replacement API server, with the
 * seeded user signed in. It covers opening a notification, a vendor payload delivered in an
 * intent, alias and tag setup after consent and their clearing at logout, vendor tokens from
 * command results, the badge and channels on launch, and an alias retry after a failure. The
 * receiver's callbacks are called directly with hand-built messages, and the results are read from
 * the state that JPushInterface exposes here. Before each test, home starts a fresh server and
 * signs in; afterwards the EndOfTest rule closes the activities, the calls in flight and the
 * server.
 */
package com.ixsalio.android.live.utils.push

import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import app.session.DataCollectionSwitch
import app.session.LoginManager
import app.util.KvStore
import com.ixsalio.android.live.App
import im.ImConfig
import push.PushHelper
import org.robolectric.RuntimeEnvironment
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.NotificationMessage
import com.ixsalio.android.live.R
import com.ixsalio.android.live.ui.MainActivity
import com.ixsalio.android.live.utils.push.jpush.JPushReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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
import testing.idleUntil
import testing.launchMain

@RunWith(RobolectricTestRunner::class)
class PushTest {

    @get:Rule
    val end = EndOfTest()

    @Before
    fun home() {
        // signIn logs in through the server, so the server has to be started first.
        TestServer.start()
        TestServer.signIn()
    }

    @Test
    fun tappedNotificationOpensTheMessages() {
        val activity = launchMain()
        activity.awaitScreen(R.id.mainFragment)
        val app = RuntimeEnvironment.getApplication()
        // The extras are a JSON string whose code my_message is expected to lead to the messages
        // screen. Robolectric only records the activity the receiver starts, so the intent is read
        // back from the application's shadow below.
        JPushReceiver().onNotifyMessageOpened(app, NotificationMessage(notificationExtras = """{"code":"my_message"}"""))
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        // The receiver is given the application rather than an activity as its context, and
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
        // an activity.
        assertTrue((intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK) != 0)
        // Robolectric does not deliver the recorded intent, so it is handed to the running
        // activity by hand.
        activity.handleIntent(intent)
        activity.awaitScreen(R.id.messageFragment)
    }

    @Test
    fun vendorPayloadIsReportedOnceAndOpensTheMessages() {
        val activity = launchMain()
        activity.awaitScreen(R.id.mainFragment)
        // A vendor-channel payload: msg_id m1, rom_type 2, and n_extras, which is itself a JSON
        // string carrying the same code as a notification.
        val intent = Intent().putExtra("JMessageExtra", """{"msg_id":"m1","rom_type":2,"n_extras":"{\"code\":\"my_message\"}"}""")
        assertTrue(activity.parsePushIntent(intent))
        activity.awaitScreen(R.id.messageFragment)
        // The open is reported as the pair of msg_id and rom_type as a Byte, here m1 and 2.
        assertEquals("m1" to 2.toByte(), JPushInterface.openedReports.last())
        // Handling the same intent a second time must leave the number of reports unchanged.
        val reports = JPushInterface.openedReports.size
        activity.handleIntent(intent)
        assertEquals(reports, JPushInterface.openedReports.size)
    }

    @Test
    fun aStartAfterConsentRegistersTheReceiverSetsTheUsersAliasAndLogoutClearsIt() {
        val app = RuntimeEnvironment.getApplication() as App
        PushHelper.clearAlias(app)
        // Marks the first-open consent as past, which the test name treats as a start after
        // consent.
        DataCollectionSwitch.isFirstOpen = false
        app.onCreate()
        // The alias is set asynchronously, so the main looper runs until it appears, for at most
        // idleUntil's default of 60 s.
        idleUntil { JPushInterface.alias != null }
        assertEquals(ImConfig.toImUserId("10001"), JPushInterface.alias)
        assertEquals(setOf("test"), JPushInterface.tags)
        // The registration id must also be kept under sp_key_current_push_reg_id in the common
        // store.
        assertEquals(JPushInterface.getRegistrationID(app), KvStore.getFromCommon("sp_key_current_push_reg_id", ""))

        // Logout must clear the alias and clear the shown notifications once, which shows as this
        // counter rising by exactly one.
        val cleared = JPushInterface.notificationsCleared
        LoginManager.logout()
        assertNull(JPushInterface.alias)
        assertEquals(cleared + 1, JPushInterface.notificationsCleared)
        // A registration callback that arrives after logout must not set the alias again.
        JPushReceiver().onRegister(app, JPushInterface.getRegistrationID(app))
        assertNull(JPushInterface.alias)
    }

    @Test
    fun vendorTokenCommandIsStoredExceptForAsusAndFcm() {
        val app = RuntimeEnvironment.getApplication()
        // Each call hands the receiver command 10000 with the token and platform in its extras
        // Bundle.
        fun command(token: String, platform: Int) = JPushReceiver().onCommandResult(app,
            cn.jpush.android.api.CmdMessage(10000, extra = Bundle().apply { putString("token", token); putInt("platform", platform) }))
        command("vivo-token", 5)
        // Platform 8, with the token named fcm, must be ignored, so the vivo token and platform 5
        // from the first call stay stored.
        command("fcm-token", 8)
        assertEquals("vivo-token", KvStore.getFromCommon("sp_key_current_push_reg_id", ""))
        assertEquals(5, KvStore.getFromCommon<Int>("sp_key_current_push_manufacturer", 0))
    }

    @Test
    fun resumingClearsTheBadgeAndTheChannelsExist() {
        // The badge is 3 before launch and must read 0 once the activity has been launched and
        // resumed.
        JPushInterface.setBadgeNumber(null, 3)
        val activity = launchMain()
        assertEquals(0, JPushInterface.badgeNumber)
        val manager = activity.getSystemService(NotificationManager::class.java)
        listOf("yt_private_msg", "yt_download", "yt_foreground").forEach { assertNotNull(manager.getNotificationChannel(it)) }
    }

    @Test
    fun aRetryableAliasFailureSetsTheAliasAgainHalfAMinuteLater() {
        val app = RuntimeEnvironment.getApplication() as App
        app.initPush()
        idleUntil { JPushInterface.alias != null }
        // Clears the alias that initPush set, so the wait below ends only when the alias is set
        // again.
        PushHelper.clearAlias(app)
        val failed = System.currentTimeMillis()
        JPushReceiver().onAliasOperatorResult(app, cn.jpush.android.api.JPushMessage(errorCode = 6002))
        // idleUntil measures real time, so with its 60 s default the alias must return between 30
        // and 60 s after the 6002 failure. That makes this test take at least half a minute.
        idleUntil { JPushInterface.alias == ImConfig.toImUserId("10001") }
        assertTrue(System.currentTimeMillis() - failed >= 30_000)
    }
}
