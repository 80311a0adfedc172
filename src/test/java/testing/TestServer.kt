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
    private var current: ApiServer? = null
    private var port = 0

    fun start(): ApiServer {
        current?.stop()
        val server = ApiServer()
        val url = server.start(port)
        port = url.substringAfterLast(':').trimEnd('/').toInt()
        current = server
        BaseLib.apiDomainLocal = url
        ApiConfig.baseUrl = BaseLib.getApiDomain()
        return server
    }

    /** Logs in through the server as the login and vendor screens do, and stores the session. */
    fun signIn(username: String = "13800000001", password: String = "live123456", vendorId: String = "2001") {
        val api = ApiService.instance()
        val challenge = api.getGtApi1(mapOf("clientType" to "native")).body().data!!.challenge
        val login = api.login(
            mapOf("username" to username, "password" to password, "clientType" to "native",
                "secCode" to "s", "validate" to "v", "challenge" to challenge, "gtServerStatus" to "1")
        ).body()
        LoginManager.token = login.token
        api.chooseVendor(mapOf("vendorId" to vendorId)).execute()
        LoginManager.saveUser(api.getUserInfo().body().data!!)
    }

    private fun <T> Call<T>.body(): T = execute().body()!!
}

/** Runs the main looper until the LiveData holds a value, or fails after the timeout. */
fun <T> LiveData<T>.await(timeoutMillis: Long = 10_000): T {
    idleUntil(timeoutMillis) { value != null }
    return value!!
}

/** Runs the main looper (and waits for background work) until the condition holds. */
fun idleUntil(timeoutMillis: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
    }
}
