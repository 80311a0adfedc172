package app.update

import android.view.View
import app.dialog.ViewDialogFragment
import com.ixsalio.android.live.R
import com.ixsalio.android.live.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.TestServer
import testing.awaitScreen
import testing.idleUntil
import testing.launchMain
import testing.texts

@RunWith(RobolectricTestRunner::class)
class UpdateTest {

    @Before
    fun newerVersionOnTheServer() {
        TestServer.start().seed.getAsJsonObject("appVersion").addProperty("versionCode", 101)
        TestServer.signIn()
    }

    private fun MainActivity.updateDialog() =
        supportFragmentManager.fragments.filterIsInstance<ViewDialogFragment>().firstOrNull { it.layoutId == R.layout.dialog_layout_app_update }

    @Test
    fun ordinaryUpdateIsOfferedOncePerDay() {
        val activity = launchMain()
        idleUntil { activity.updateDialog() != null }
        val dialog = activity.updateDialog()!!.requireView()
        assertTrue(texts(dialog).any { it.contains("修复已知问题") })
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.cancel_update).visibility)

        val again = launchMain()
        again.awaitScreen(R.id.mainFragment)
        Thread.sleep(300)
        idleUntil { true }
        assertEquals(null, again.updateDialog())
    }

    @Test
    fun forcedUpdateHidesClose() {
        TestServer.current!!.seed.getAsJsonObject("appVersion").addProperty("forceBelowCode", 101)
        val activity = launchMain()
        idleUntil { activity.updateDialog() != null }
        assertEquals(View.INVISIBLE, activity.updateDialog()!!.requireView().findViewById<View>(R.id.cancel_update).visibility)
    }
}
