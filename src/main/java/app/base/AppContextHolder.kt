package app.base

import android.content.Context
import okhttp3.Interceptor

/**
 * The application context and the app-wide network interceptors, filled when the app starts.
 */
object AppContextHolder {
    /**
     * Reading it before assignment throws UninitializedPropertyAccessException, so assign it
     * before any appContext call.
     */
    lateinit var context: Context

    val interceptors = mutableListOf<Interceptor>()

    val networkInterceptors = mutableListOf<Interceptor>()

    fun appContext(): Context = context

    /** The app's id at WeChat's open platform. */
    fun getWeChatAppId(): String = "wx7d3a5c1e9b2f4860"
}
