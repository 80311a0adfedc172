package app.update

import app.util.NetInfoManager
import com.ixsalio.android.live.R
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.EndOfTest
import testing.TestServer
import testing.awaitScreen
import testing.idleUntil
import testing.launchMain
import testing.texts

@RunWith(RobolectricTestRunner::class)
class HttpLogTest {

    @get:Rule
    val end = EndOfTest()

    @Test
    fun httpLogListsTheRequestsTheAppMade() {
        TestServer.start()
        TestServer.signIn()
        val activity = launchMain()
        activity.awaitScreen(R.id.mainFragment)
        val dialog = NetInfoManager.buildDialogConfig().showNow(activity.supportFragmentManager)
        idleUntil { texts(dialog.requireView()).any { it.contains("user/info") } }
        assertTrue(texts(dialog.requireView()).any { it.contains(" POST http") && it.endsWith("user/info") })
    }
}
