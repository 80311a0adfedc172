/*
 * Runs the main looper in 50 ms steps until navigation leaves the main fragment or 10 s pass, then
 * gives it about one more second before reading the screen. The printed texts come from a walk of
 * the decor view that skips hidden views and blank texts. The picture is the decor view drawn into
 * an ARGB bitmap, which needs the native graphics mode set on the class.
 */
package start

import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.findNavController
import apiserver.ApiServer
import app.network.ApiConfig
import com.ixsalio.android.live.R
import com.ixsalio.android.live.ui.MainActivity
import config.BaseLib
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (see README): starts the API replacement on this machine, points the app at it
 * through BaseLib's stored local domain, launches MainActivity as a launcher does, waits for the
 * first screen, prints its texts and writes a PNG of it. It drives no screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        // Port 0 leaves the choice of a free port to the system, and the returned url carries that
        // port.
        val url = ApiServer().start(0)
        BaseLib.apiDomainLocal = url
        // ApiConfig takes its base url from BaseLib, so the local domain has to be set first.
        ApiConfig.baseUrl = BaseLib.getApiDomain()
        println("API replacement at $url")

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = activity.findNavController(R.id.nav_host_fragment_container)
        // The loop stops once the destination is no longer mainFragment, or at this deadline
        // either way. A start that stays on home is recorded after the full 10 s.
        val end = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        } while (nav.currentDestination?.id == R.id.mainFragment && System.currentTimeMillis() < end)
        // Twenty more rounds of idling and 50 ms sleeps, about one second, let the new screen load
        // and lay out.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }

        println("Screen: ${activity.resources.getResourceEntryName(nav.currentDestination!!.id)}")
        val root = activity.window.decorView
        texts(root).forEach { println("  $it") }

        // The decor view must be laid out by now, because Bitmap.createBitmap throws for a zero
        // width or height.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(android.graphics.Canvas(bitmap))
        // The start.png system property chooses the output path, else target/start.png, resolved
        // against the working directory.
        val file = File(System.getProperty("start.png") ?: "target/start.png").absoluteFile
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: $file")
    }

    /**
     * Unlike testing's texts, a view that is not visible hides its whole subtree here, and blank
     * texts are dropped.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
