package testing

import android.os.Looper
import androidx.lifecycle.LiveData
import apiserver.ApiServer
import app.api.ApiService
import app.network.ApiConfig
import app.session.LoginManager
import config.BaseLib
import org.robolectric.Shadows.shadowOf
import retrofit2.Call

/**
 * The API replacement for tests: a fresh server (seeded state) for each test, on the port the app's
 * Retrofit was built with, and the app pointed at it through BaseLib's stored domain.
 */
object TestServer {
    var current: ApiServer? = null
        private set
    /**
     * Zero lets the first start take a free port; every later start reuses that port, which the
     * app's Retrofit was built with.
     */
    private var port = 0

    fun start(): ApiServer {
        // Each test starts logged out; the app's stores outlive a test.
        app.util.KvStore.getUserStore().clearAll()
        val server = ApiServer()
        val url = server.start(port)
        port = url.substringAfterLast(':').trimEnd('/').toInt()
        current = server
        BaseLib.apiDomainLocal = url
        // This runs after apiDomainLocal is stored, so the domain read here is the new server's.
        ApiConfig.baseUrl = BaseLib.getApiDomain()
        return server
    }

    fun stop() {
        current?.stop()
        current = null
    }

    /** Logs in through the server as the login and vendor screens do, and stores the session. */
    fun signIn(username: String = "13800000001", password: String = "live123456", vendorId: String = "2001") {
        val api = ApiService.instance()
        // The server accepts each challenge for one login only, so it is fetched fresh on every
        // sign-in.
        val challenge = api.getGtApi1(mapOf("clientType" to "native")).body().data!!.challenge
        val login = api.login(
            mapOf("username" to username, "password" to password, "clientType" to "native",
                "secCode" to "s", "validate" to "v", "challenge" to challenge, "gtServerStatus" to "1")
        ).body()
        LoginManager.token = login.token
        // The vendor is chosen before the user info is fetched, so that info carries the chosen
        // vendor.
        api.chooseVendor(mapOf("vendorId" to vendorId)).execute()
        val user = api.getUserInfo().body().data!!
        LoginManager.saveUser(user)
        app.feature.LiveEventHub.login(user.imId)
        // Returns only once the IM SDK reports this user as logged in.
        idleUntil { com.tencent.imsdk.v2.V2TIMManager.getInstance().loginUser == im.ImConfig.toImUserId(user.imId) }
    }

    private fun <T> Call<T>.body(): T = execute().body()!!
}

/** Runs the main looper until the LiveData holds a value, or fails after the timeout. */
fun <T> LiveData<T>.await(timeoutMillis: Long = 60_000): T {
    idleUntil(timeoutMillis) { value != null }
    return value!!
}

/** Runs the main looper (and waits for background work) until the condition holds. */
fun idleUntil(timeoutMillis: Long = 60_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (true) {
        // The looper idles before the first check, so the condition runs at least once, even with
        // a zero timeout.
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        // Throws IllegalStateException("timed out") once the deadline has passed.
        check(System.currentTimeMillis() < end) { "timed out" }
        // The sleep gives background threads time to post their results.
        Thread.sleep(10)
    }
}

/**
 * Kept across tests; EndOfTest empties it.
 */
private val launched = mutableListOf<org.robolectric.android.controller.ActivityController<*>>()

/** Launches an activity as a launcher does; the test's end closes it. */
fun <T : android.app.Activity> launch(type: Class<T>): T =
    org.robolectric.Robolectric.buildActivity(type).also { launched += it }.setup().get()

/** Launches MainActivity as a launcher does. */
fun launchMain(): com.ixsalio.android.live.ui.MainActivity = launch(com.ixsalio.android.live.ui.MainActivity::class.java)

/** A fresh server, the seeded seller signed in, and MainActivity launched on home. */
fun launchSignedIn(): com.ixsalio.android.live.ui.MainActivity {
    TestServer.start()
    TestServer.signIn()
    return launchMain().also { it.awaitScreen(com.ixsalio.android.live.R.id.mainFragment) }
}

/**
 * Ends what a test started when the test ends, so that none of it runs in the next test's setup:
 * the activities it launched (paused, stopped, destroyed, which ends their view models' work), the
 * app's calls still in flight, its server, and what is left on the main looper. Each test class
 * that starts the app or the server holds one as a rule.
 */
class EndOfTest : org.junit.rules.ExternalResource() {
    override fun after() {
        // Each teardown is wrapped, so one failure doesn't stop the others; activities already
        // destroyed are skipped.
        launched.forEach { runCatching { if (!it.get().isDestroyed) it.pause().stop().destroy() } }
        launched.clear()
        val calls = ApiConfig.okHttpClient.dispatcher
        // Cancelling on every pass also ends calls that idling has started since the last pass.
        idleUntil { calls.cancelAll(); calls.runningCallsCount() + calls.queuedCallsCount() == 0 }
        // The server stops only after no call can still reach it.
        TestServer.stop()
        shadowOf(Looper.getMainLooper()).idle()
    }
}

fun androidx.fragment.app.FragmentActivity.navController() =
    androidx.navigation.Navigation.findNavController(this, com.ixsalio.android.live.R.id.nav_host_fragment_container)

fun androidx.fragment.app.FragmentActivity.destination() = navController().currentDestination?.id

/** The fragment the NavHost shows now. */
fun androidx.fragment.app.FragmentActivity.screen(): androidx.fragment.app.Fragment =
    supportFragmentManager.findFragmentById(com.ixsalio.android.live.R.id.nav_host_fragment_container)!!
        .childFragmentManager.primaryNavigationFragment!!

/** Waits until the NavHost shows the destination, and returns its fragment. */
fun androidx.fragment.app.FragmentActivity.awaitScreen(id: Int): androidx.fragment.app.Fragment {
    // screen() throws until the NavHost has a primary fragment, which counts here as not shown
    // yet.
    idleUntil { destination() == id && runCatching { screen().view }.getOrNull() != null }
    return screen()
}

/** The fragment's binding; a lazily loaded page holds its layout inside its placeholder frame. */
fun <T : androidx.databinding.ViewDataBinding> androidx.fragment.app.Fragment.bound(): T =
    androidx.databinding.DataBindingUtil.getBinding(requireView())
        ?: androidx.databinding.DataBindingUtil.getBinding((requireView() as android.view.ViewGroup).getChildAt(0))!!

/** The dialogs a fragment manager shows. */
fun androidx.fragment.app.FragmentManager.dialogs() = fragments.filterIsInstance<app.dialog.ViewDialogFragment>()

/** The visible texts under a view. */
fun texts(view: android.view.View): List<String> = when (view) {
    is android.widget.TextView -> listOf(view.text.toString())
    is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** The text of the latest toast, once the main looper has shown it; it is cleared for the next. */
fun awaitToast(): String {
    idleUntil { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null }
    // Resetting makes the next awaitToast wait for a new toast, not this one.
    return org.robolectric.shadows.ShadowToast.getTextOfLatestToast().toString()
        .also { org.robolectric.shadows.ShadowToast.reset() }
}

/**
 * Whether the picture an image view was given (once Glide has loaded it, behind its cross-fade) is
 * of about the colour in its middle; it needs native graphics.
 */
fun android.widget.ImageView.shows(color: Int): Boolean {
    // The last layer of a cross-fade is the loaded picture.
    val picture = drawable.let { if (it is android.graphics.drawable.TransitionDrawable) it.getDrawable(it.numberOfLayers - 1) else it }
    val bitmap = (picture as? android.graphics.drawable.BitmapDrawable)?.bitmap?.copy(android.graphics.Bitmap.Config.ARGB_8888, false) ?: return false
    val pixel = bitmap.getPixel(bitmap.width / 2, bitmap.height / 2)
    fun distance(channel: (Int) -> Int) = Math.abs(channel(pixel) - channel(color))
    // The summed channel difference must be under 24; for example, (250, 5, 5) against (255, 0, 0)
    // gives 5 + 5 + 5 = 15, a match.
    return distance(android.graphics.Color::red) + distance(android.graphics.Color::green) + distance(android.graphics.Color::blue) < 24
}
