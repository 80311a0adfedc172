package com.ixsalio.android.live.utils.push

import android.content.Intent
import org.robolectric.RuntimeEnvironment
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.NotificationMessage
import com.ixsalio.android.live.R
import com.ixsalio.android.live.ui.MainActivity
import com.ixsalio.android.live.utils.push.jpush.JPushReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.TestServer
import testing.awaitScreen
import testing.launchMain

@RunWith(RobolectricTestRunner::class)
class PushTest {

    @Before
    fun home() {
        TestServer.start()
        TestServer.signIn()
    }

    @Test
    fun tappedNotificationOpensTheMessages() {
        val activity = launchMain()
        activity.awaitScreen(R.id.mainFragment)
        val app = RuntimeEnvironment.getApplication()
        JPushReceiver().onNotifyMessageOpened(app, NotificationMessage(notificationExtras = """{"code":"my_message"}"""))
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertTrue((intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK) != 0)
        activity.handleIntent(intent)
        activity.awaitScreen(R.id.messageFragment)
    }

    @Test
    fun vendorPayloadIsReportedOnceAndOpensTheMessages() {
        val activity = launchMain()
        activity.awaitScreen(R.id.mainFragment)
        val intent = Intent().putExtra("JMessageExtra", """{"msg_id":"m1","rom_type":2,"n_extras":"{\"code\":\"my_message\"}"}""")
        assertTrue(activity.parsePushIntent(intent))
        activity.awaitScreen(R.id.messageFragment)
        assertEquals("m1" to 2.toByte(), JPushInterface.openedReports.last())
        val reports = JPushInterface.openedReports.size
        activity.handleIntent(intent)
        assertEquals(reports, JPushInterface.openedReports.size)
    }
}
