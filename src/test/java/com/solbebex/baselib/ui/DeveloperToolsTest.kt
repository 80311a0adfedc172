/*
 * Walks the developer tools from the floating button to the network environment dialog with a user
 * signed in. A url without a scheme and a url built on the release base are refused with toasts. A
 * plain local url is stored as BaseLib's local domain, signs the user out and gets the process
 * killed within two seconds of looper time.
 */
package com.solbebex.baselib.ui

import android.os.Looper
import android.os.Process
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.view.children
import app.session.LoginManager
import com.ixsalio.android.live.R
import com.solbebex.baselib.widget.DeveloperSettingFloatingView
import config.BaseLib
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess
import testing.EndOfTest
import testing.TestServer
import testing.awaitScreen
import testing.awaitToast
import testing.dialogs
import testing.launchMain
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DeveloperToolsTest {

    @get:Rule
    val end = EndOfTest()

    @Test
    fun floatingButtonSwitchesTheServerOnlyToAnAllowedUrl() {
        TestServer.start()
        TestServer.signIn()
        val activity = launchMain()
        activity.awaitScreen(R.id.mainFragment)
        // Finds the one shown dialog with that layout; single fails if none or several match.
        fun dialog(layout: Int) = activity.supportFragmentManager.dialogs().single { it.layoutId == layout }.requireView()

        (activity.window.decorView as ViewGroup).children.filterIsInstance<DeveloperSettingFloatingView>().single().performClick()
        dialog(R.layout.baselib_dialog_developer_setting).findViewById<View>(R.id.btn_net_env_setting).performClick()
        val env = dialog(R.layout.baselib_dialog_net_env_debug)
        val input = env.findViewById<EditText>(R.id.et)
        fun change(url: String) {
            input.setText(url)
            Thread.sleep(600)
            env.findViewById<View>(R.id.btn_change).performClick()
        }

        // Without a scheme the url is refused with the toast asking for a correct url.
        change("127.0.0.1:9")
        assertEquals("请输入正确的url", awaitToast())
        // A url on the release base is refused with the toast saying this environment may not be
        // switched to.
        change(BaseLib.baseUrlRelease + "v2")
        assertEquals("不允许切到此环境", awaitToast())
        change("http://127.0.0.1:9/")
        assertEquals("http://127.0.0.1:9/", BaseLib.apiDomainLocal)
        // Accepting the switch clears the login token.
        assertEquals("", LoginManager.token)
        // ShadowProcess records the kill instead of ending the JVM, so the test can check it after
        // two seconds of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }
}
