/*
 * Checks the in-app update flow on the main screen against a test server whose seed advertises
 * version code 101. Each test launches MainActivity, waits for the update dialog, and then checks
 * what the dialog shows or what its submit button sets off: a DownloadManager request that leads
 * to an install intent, a toast for a package that fails its MD5 check, a timer thread that ends
 * when the download is removed, or a chooser when a store can handle a market link. finishDownload
 * completes the enqueued download by writing the fetched file and marking the request successful.
 */
package app.update

import android.app.DownloadManager
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import app.dialog.ViewDialogFragment
import com.ixsalio.android.live.R
import com.ixsalio.android.live.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL
import testing.EndOfTest
import testing.TestServer
import testing.await
import testing.awaitScreen
import testing.awaitToast
import testing.idleUntil
import testing.launchMain
import testing.texts

@RunWith(RobolectricTestRunner::class)
class UpdateTest {

    @get:Rule
    val end = EndOfTest()

    @Before
    fun newerVersionOnTheServer() {
        // Raising versionCode in the seed to 101 makes the server offer an update, and since this
        // runs before each test, every test sees it.
        TestServer.start().seed.getAsJsonObject("appVersion").addProperty("versionCode", 101)
        TestServer.signIn()
    }

    /**
     * Matches on layoutId so that only the update dialog is picked out among the
     * ViewDialogFragments.
     */
    private fun MainActivity.updateDialog() =
        supportFragmentManager.fragments.filterIsInstance<ViewDialogFragment>().firstOrNull { it.layoutId == R.layout.dialog_layout_app_update }

    @Test
    fun ordinaryUpdateIsOfferedOncePerDay() {
        val activity = launchMain()
        idleUntil { activity.updateDialog() != null }
        val dialog = activity.updateDialog()!!.requireView()
        assertTrue(texts(dialog).any { it.contains("修复已知问题") })
        // For an ordinary update the close button stays visible.
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.cancel_update).visibility)

        val again = launchMain()
        again.awaitScreen(R.id.mainFragment)
        // Waits for the second activity's update check to return before asserting that no dialog
        // opened, because the update was already offered that day.
        androidx.lifecycle.ViewModelProvider(again)[viewmodel.ChatViewModel::class.java].updateResult().await()
        idleUntil { true }
        assertEquals(null, again.updateDialog())
    }

    @Test
    fun forcedUpdateHidesClose() {
        // Setting forceBelowCode to 101 makes the update forced, and the close button is then
        // INVISIBLE, which keeps its space in the layout.
        TestServer.current!!.seed.getAsJsonObject("appVersion").addProperty("forceBelowCode", 101)
        val activity = launchMain()
        idleUntil { activity.updateDialog() != null }
        assertEquals(View.INVISIBLE, activity.updateDialog()!!.requireView().findViewById<View>(R.id.cancel_update).visibility)
    }

    /** Plays the download system for the enqueued request: writes what it fetched, then reports success. */
    private fun MainActivity.finishDownload(id: Long, corrupt: Boolean): Intent? {
        val manager = shadowOf(getSystemService(DownloadManager::class.java))
        // requestCount > id means at least id + 1 requests are queued, so the request with this id
        // exists.
        idleUntil { manager.requestCount > id }
        val request = shadowOf(manager.getRequest(id))
        // Fetches the real bytes from the test-server URL that the app enqueued.
        val bytes = URL(request.uri.toString()).readBytes()
        // In the corrupt case one extra byte is appended, so the file's MD5 no longer matches.
        File(request.destination.path!!).apply { parentFile!!.mkdirs() }.writeBytes(if (corrupt) bytes + 1 else bytes)
        request.status = DownloadManager.STATUS_SUCCESSFUL
        // A corrupt file must not lead to an install, so there is no started activity to wait for.
        if (corrupt) return null
        val app = shadowOf(application)
        // Waits up to 5,000 ms for the app to notice the finished download and start the
        // installer.
        idleUntil(5_000) { app.peekNextStartedActivity() != null }
        return app.nextStartedActivity
    }

    @Test
    fun submitDownloadsThePackageAndInstallsItWhenItsMd5Matches() {
        val activity = launchMain()
        idleUntil { activity.updateDialog() != null }
        activity.updateDialog()!!.requireView().findViewById<View>(R.id.submit).performClick()
        val install = activity.finishDownload(0, corrupt = false)!!
        assertEquals("android.intent.action.INSTALL_PACKAGE", install.action)
        // The package is handed over through the app's provider authority as a content URI.
        assertEquals("com.ixsalio.android.live.provider", install.data!!.authority)
    }

    @Test
    fun aCorruptDownloadToasts() {
        val activity = launchMain()
        idleUntil { activity.updateDialog() != null }
        activity.updateDialog()!!.requireView().findViewById<View>(R.id.submit).performClick()
        activity.finishDownload(0, corrupt = true)
        assertEquals("安装包下载失败，请重试", awaitToast())
    }

    @Test
    fun aDownloadRemovedFromItsNotificationStopsBeingWatched() {
        val activity = launchMain()
        idleUntil { activity.updateDialog() != null }
        // A snapshot of live threads lets the watcher started by submit be told apart; single()
        // requires exactly one new Timer- thread.
        val before = Thread.getAllStackTraces().keys
        activity.updateDialog()!!.requireView().findViewById<View>(R.id.submit).performClick()
        val watcher = Thread.getAllStackTraces().keys.single { it !in before && it.name.startsWith("Timer-") }
        val manager = activity.getSystemService(DownloadManager::class.java)
        idleUntil { shadowOf(manager).requestCount > 0 }
        // Removing the request ends the download, and the watcher thread must then exit within
        // 10,000 ms.
        manager.remove(0)
        idleUntil(10_000) { !watcher.isAlive }
    }

    @Test
    fun submitOpensAnInstalledStore() {
        val activity = launchMain()
        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${activity.packageName}"))
        // Registering an activity for the market URI makes a store resolvable, so submit opens a
        // chooser instead of downloading.
        shadowOf(activity.packageManager).addResolveInfoForIntent(market, ResolveInfo().apply {
            activityInfo = android.content.pm.ActivityInfo().apply { packageName = "com.xiaomi.market"; name = "Market" }
        })
        idleUntil { activity.updateDialog() != null }
        activity.updateDialog()!!.requireView().findViewById<View>(R.id.submit).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // No DownloadManager request is made on this path.
        assertEquals(0, shadowOf(activity.getSystemService(DownloadManager::class.java)).requestCount)
    }
}
