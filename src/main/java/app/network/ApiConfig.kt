/*
 * Holds network settings: the session-lost error codes and a single OkHttpClient and Retrofit,
 * built lazily and shared. Retrofit is built from baseUrl, a Gson from provideGson and the shared
 * client, so reading retrofit first also builds the client.
 */
package app.network

import app.base.AppContextHolder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiConfig {

    /**
     * The server no longer knows the session, so the user is logged out.
     */
    val sessionLostCodes = arrayOf("9002", "9003", "9005")

    object ErrorCodes {
        // toList makes a new list on each call, so callers cannot change the array through it.
        fun forceLogoutCodes(): Collection<String> = sessionLostCodes.toList()
    }

    /**
     * Must be assigned before retrofit is first read, or the lazy initializer throws. Changes
     * after that do not reach the instance already built.
     */
    lateinit var baseUrl: String

    val retrofit: Retrofit
        get() = retrofitLazy.value

    val okHttpClient: OkHttpClient
        get() = okHttpClientLazy.value

    private val retrofitLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(provideGson()))
                .client(okHttpClient)
                .build()
    }

    private val okHttpClientLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // Connects time out after 10 s and reads after 20 s, and failed connections are retried.
        OkHttpClient.Builder()
                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                .readTimeout(20000, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .apply {
                    // Both interceptor lists are read only once, when the client is first built.
                    // Anything added to them later is not used.
                    if (AppContextHolder.networkInterceptors.isNotEmpty()) {
                        AppContextHolder.networkInterceptors.forEach {
                            addNetworkInterceptor(it)
                        }
                    }
                    if (AppContextHolder.interceptors.isNotEmpty()) {
                        AppContextHolder.interceptors.forEach {
                            addInterceptor(it)
                        }
                    }
                }
                .build()
    }
}
