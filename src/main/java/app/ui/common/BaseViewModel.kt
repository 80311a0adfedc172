/*
 * Turns Retrofit calls that return BaseEntity into UiModel results, and drives a loading flag that
 * the UI observes as LiveData. request checks connectivity, awaits the call through
 * executeWithRetry, and maps code "0000" to SUCCESS and anything else to FAILED. For every failure
 * except coroutine cancellation it calls the subclass's onRequestError. In-flight calls are kept
 * in one companion set shared by every instance, so cancelAll reaches calls started by any view
 * model.
 */
package app.ui.common

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.ApiConfig
import app.util.AppUtils
import app.util.ErrorReporter
import app.util.KvStore
import com.solbebex.baselib.net.ApiException
import com.solbebex.baselib.net.entity.BaseEntity
import com.solbebex.baselib.ui.UiStatus
import com.solbebex.baselib.utils.loggger.LogKit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okio.Buffer
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.await
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * 封装LiveData
 */
abstract class BaseViewModel(state: SavedStateHandle) :
    ViewModel() {
    companion object {
        /**
         * Shared by all instances; executeWithRetry adds a call before awaiting it and removes it
         * when the await ends.
         */
        private val activeCalls = mutableSetOf<Call<*>>()

        fun cancelAll() {
            activeCalls.forEach { it.cancel() }
            activeCalls.clear()
        }
    }

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> get() = _loading

    val stateHolder = BooleanLiveData(true)

    /**
     * showLoading sets this before posting the flag, so an observer reacting to true reads the new
     * text.
     */
    var loadingText: String = "加载中"

    fun showLoading(message: String = "加载中") {
        loadingText = message
        // postValue lets this run from any thread; observers receive the value on the main thread.
        _loading.postValue(true)
    }

    /**
     * Registers the call so cancelAll can cancel it while it is in flight; the entry is removed
     * again once await returns or throws.
     */
    suspend fun <T> executeWithRetry(call: Call<BaseEntity<T>>): BaseEntity<T> {
        activeCalls.add(call)

        val response = try { call.await() } finally { activeCalls.remove(call) }
        // The token is saved before any code check, so a response that later ends as a
        // session-lost or other failure still updates the stored token.
        if (response.token.isNotEmpty()) {
            KvStore.saveToUser("sp_key_token", response.token)
        }
        // Session-lost codes abort the request as an ApiException before the retry
        // check, so they are never retried.
        if (ApiConfig.sessionLostCodes.contains(response.code)) {
            throw ApiException(response.code, response.message)
        }
        // A Retrofit Call can run only once, so a clone is sent instead; it is registered and
        // retried again each time this code comes back.
        if (response.code == "9001") {
            return executeWithRetry(call.clone())
        }
        return response
    }

    fun hideLoading() {
        _loading.postValue(false)
    }


    suspend fun <T> request(call: Call<BaseEntity<T>>): UiModel<T> {
        return try {
            if (!AppUtils.isNetworkConnected()) {
                // Being offline is thrown as an ApiException so it takes the same catch path and
                // ends as a FAILED model with this code and message.
                throw ApiException("85797", "貌似网络不太稳定，请稍后重试")
            }
            val response = executeWithRetry(call)
            if (response.code == "0000") {
                response.run { UiModel(UiStatus.SUCCESS, message, data, code) }
            } else {
                throw ApiException(response.code, response.message, response.data)
            }
        } catch (e: Throwable) {
            // executeWithRetry already removed each call it registered, whether await returned
            // or threw, so nothing is left here to remove.
            activeCalls.remove(call)
            e.printStackTrace()
            hideLoading()
            LogKit.log("网络请求出错：${e.message}")
            // On the JVM, kotlinx's CancellationException is this type, so a cancelled coroutine
            // returns FAILED and skips onRequestError and error reporting; loading is already
            // hidden.
            if (e is CancellationException) {
                return UiModel(UiStatus.FAILED, e.message)
            }
            onRequestError(e)
            if (e is HttpException) {
                withContext(Dispatchers.Main) {
                    withContext(Dispatchers.IO) {
                        // The body is written to a buffer and decoded with its content-type
                        // charset, or UTF-8 when none is set; a null body or a write failure gives
                        // an empty string.
                        val req = call.request()
                        val requestBody = req.body?.let {
                            try {
                                val buffer = Buffer()
                                it.writeTo(buffer)
                                var charset: Charset = StandardCharsets.UTF_8
                                val contentType: MediaType? = it.contentType()
                                if (contentType != null) {
                                    charset = contentType.charset(StandardCharsets.UTF_8)!!
                                }
                                buffer.readString(charset)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                ""
                            }

                        } ?: ""

                        ErrorReporter.reportException(
                            "网络请求错误:url:${req.url};RequestBody:$requestBody",
                            e
                        )
                    }
                }
            }
            // An ApiException keeps its code and data; any other exception gets the UiModel
            // default code "".
            return (e as? ApiException)?.let {
                UiModel(UiStatus.FAILED, it.message, it.data as? T, it.code)
            } ?: UiModel(UiStatus.FAILED, e.message)
        }
    }

    fun launchInScope(
        context: CoroutineContext = EmptyCoroutineContext,
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend CoroutineScope.() -> Unit
    ): Job = viewModelScope.launch(context, start, block)

    /**
     * Called for every failure except coroutine cancellation, after loading is hidden and before
     * HTTP errors are reported.
     */
    abstract fun onRequestError(e: Throwable)
}
