/*
 * Checks the HTTP log dialog built by NetInfoManager against requests the app really makes after
 * launch. The test launches the main screen against the test server, opens the dialog, finds the
 * row for user/info and expands it to read the recorded duration. It then adds a pending entry by
 * hand, expands it before any response exists, and updates it, checking that a refresh shows the
 * late response in the open row.
 */
package app.update

import android.view.View
import androidx.recyclerview.widget.RecyclerView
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
    fun httpLogListsTheRequestsTheAppMadeWithTheTimeEachTook() {
        // Taken before the server starts, so any request the app makes afterwards took at most now
        // minus started milliseconds.
        val started = System.currentTimeMillis()
        TestServer.start()
        TestServer.signIn()
        val activity = launchMain()
        activity.awaitScreen(R.id.mainFragment)
        val dialog = NetInfoManager.buildDialogConfig().showNow(activity.supportFragmentManager)
        idleUntil { texts(dialog.requireView()).any { it.contains("user/info") } }
        // The row title holds the method, preceded by a space, and the full URL, ending in the
        // path.
        assertTrue(texts(dialog.requireView()).any { it.contains(" POST http") && it.endsWith("user/info") })

        val rows = dialog.requireView().findViewById<RecyclerView>(R.id.rv)
        // Rows are looked up again on each call because the RecyclerView can rebind or replace its
        // child views after clicks and refreshes.
        fun row() = (0 until rows.childCount).map { rows.getChildAt(it) }.first { row -> texts(row).any { it.endsWith("user/info") } }
        row().findViewById<View>(R.id.block_title).performClick()
        idleUntil { texts(row()).any { it.contains("请求耗时：") } }
        // The regex accepts a minus sign, so a negative duration is still parsed and then fails
        // the range check.
        val took = Regex("请求耗时：(-?\\d+)ms").find(texts(row()).joinToString())!!.groupValues[1].toLong()
        assertTrue(took in 0..System.currentTimeMillis() - started)

        // An entry opened while its request is in flight shows the response once it has come.
        NetInfoManager.addRequest("pending", "GET", "http://127.0.0.1/pending", "", System.currentTimeMillis())
        dialog.requireView().findViewById<View>(R.id.btn_refresh).performClick()
        fun pending() = (0 until rows.childCount).map { rows.getChildAt(it) }.first { row -> texts(row).any { it.endsWith("/pending") } }
        // The new entry is expected at position 0, so the list is scrolled there before its row is
        // searched for.
        rows.scrollToPosition(0)
        // runCatching turns the NoSuchElementException from first() into a retry until the row is
        // laid out.
        idleUntil { runCatching { pending() }.isSuccess }
        pending().findViewById<View>(R.id.block_title).performClick()
        // Waits until the expanded row shows its ResponseBody section while the response is still
        // missing.
        idleUntil { texts(pending()).any { it.contains("ResponseBody：") } }
        NetInfoManager.updateResponse("pending", 200, "{\"answer\":\"ready\"}", 5)
        dialog.requireView().findViewById<View>(R.id.btn_refresh).performClick()
        idleUntil { texts(pending()).any { it.contains("\"answer\":\"ready\"") } }
    }
}
