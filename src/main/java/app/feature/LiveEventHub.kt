/*
 * Wraps the Tencent IM SDK for group membership and user login. Group calls pass small V2TIM
 * callback classes that log each result and forward it to an optional Kotlin lambda. Login runs as
 * a chain: login checks the SDK status, may log out first, then loginWithCoroutine fetches a
 * signature from ApiService and calls the SDK login with a LoginCallback. That callback stores the
 * signature on success, starts a new login when the code is 6206, and otherwise reports the error
 * and calls the failure lambda.
 */
package app.feature

import app.api.ApiService
import app.session.LoginManager
import app.ui.common.IntLiveData
import app.util.AppUtils
import app.util.parseIntOrDefault
import com.solbebex.baselib.Environment
import com.solbebex.baselib.utils.loggger.LogKit
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import config.BuildTypeReader
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import retrofit2.await

object LiveEventHub {
    /**
     * Evaluated once when the object is first used, so the build type cannot change for the rest
     * of the process.
     */
    val isDebug = BuildTypeReader.getBuildType() == Environment.DEBUG
    val showConfirm = IntLiveData()

    private val v2UserId = "v_.+_.+".toRegex()

    /**
     * Errors are only logged and the callback is not invoked, so callers hear nothing when the
     * count query fails.
     */
    class GroupOnlineCountCallback(
        private val callback: ((Int) -> Unit)?
    ) : V2TIMValueCallback<Int> {
        override fun onError(code: Int, desc: String?) {
            LogKit.log("IM：群组在线人数查询失败：${code} ${desc}")
        }

        override fun onSuccess(onlineMemberCount: Int) {
            LogKit.log("IM：群组在线人数：${onlineMemberCount}")
            callback?.invoke(onlineMemberCount)
        }

    }

    /**
     * Joins the IM group of the id and reports its online member count once joined.
     */
    fun subscribe(groupId: String, callback: (Int) -> Unit) {
        // The count is requested only after a successful join; a failed join leaves the callback
        // uncalled.
        joinGroup(groupId, "") { joined ->
            if (joined) getGroupOnlineMemberCount(groupId, callback)
        }
    }

    /**
     * A null callback is allowed, in which case the count is only logged.
     */
    fun getGroupOnlineMemberCount(
        groupId: String,
        callback: ((Int) -> Unit)?
    ) {
        V2TIMManager.getGroupManager()
            .getGroupOnlineMemberCount(groupId, GroupOnlineCountCallback(callback))
    }

    /**
     * A null name gives an empty string with no suffix; "abc" gives "abc_broadcast" in debug
     * builds and "abc_xgbroadcast" otherwise.
     */
    fun appendBroadcastSuffix(imName: String?): String =
        if (imName == null) "" else imName + broadcastSuffix()

    fun broadcastSuffix() = if (isDebug) "_broadcast" else "_xgbroadcast"

    private class JoinGroupCallback(
        private val groupId: String,
        private val callback: ((Boolean) -> Unit)?
    ) : V2TIMCallback {
        override fun onError(code: Int, desc: String?) {
            LogKit.log("IM：加入群组${groupId}失败，${code}:${desc}")
            callback?.invoke(false)
        }

        override fun onSuccess() {
            LogKit.log("IM：加入群组${groupId}成功")
            callback?.invoke(true)
        }

    }

    /**
     * The callback receives true on success and false on any SDK error.
     */
    fun joinGroup(groupId: String, msg: String, callback: ((Boolean) -> Unit)?) {
        V2TIMManager.getInstance().joinGroup(groupId, msg, JoinGroupCallback(groupId, callback))
    }

    private class QuitGroupCallback(private val groupId: String) : V2TIMCallback {
        override fun onError(code: Int, desc: String?) {
            LogKit.log("IM：退出群组${groupId}失败，${code}:${desc}")
        }

        override fun onSuccess() {
            LogKit.log("IM：退出群组${groupId}成功")
        }

    }

    /**
     * The outcome is only logged; callers get no notification.
     */
    fun quitGroup(groupId: String) {
        V2TIMManager.getInstance().quitGroup(groupId, QuitGroupCallback(groupId))
    }


    /**
     * Keeps userId and userSig so that success can store the signature and a retry can reuse the
     * same user ID and lambdas.
     */
    private class LoginCallback(
        private val userId: String?,
        private val userSig: String,
        private val successCallback: (() -> Unit)?,
        private val errorCallback: ((Int, String?) -> Unit)?
    ) : V2TIMCallback {
        override fun onError(code: Int, desc: String?) {
            // 错误码 6206 时重新获取签名并登录
            if (code == 6206) {
                // The user ID passed here already carries the broadcast suffix, so the retry
                // fetches a new signature for the same name without adding the suffix again.
                loginWithCoroutine(userId, successCallback, errorCallback)
            } else {
                // The error report runs in its own coroutine and is not awaited; errorCallback
                // fires right away.
                MainScope().launch {
                    ApiService.instance().sendErrorReport(
                        mapOf(
                            "mailContent" to desc,
                            "subject" to code.toString() + "https://api.example",
                            "serviceType" to "im"
                        )
                    )
                }
                errorCallback?.invoke(code, desc)
                LogKit.log("IM：登录失败，${code}:${desc}")
            }
        }

        override fun onSuccess() {
            LogKit.log("IM：登录成功，当前用户->${userId}")
            // The signature is saved only after the SDK has accepted it.
            LoginManager.setImUserSig(userSig)
            successCallback?.invoke()
        }
    }

    /**
     * 登录 IM，用户 ID 会追加广播后缀；已登录其他用户时先退出再登录
     */
    fun login(
        imId: String,
        onSuccess: (() -> Unit)? = null,
        onFailure: ((Int, String?) -> Unit)? = null
    ) {
        // The suffix is added once here, and every later step receives the full name.
        val imUserName = appendBroadcastSuffix(imId)
        when (V2TIMManager.getInstance().loginStatus) {
            V2TIMManager.V2TIM_STATUS_LOGOUT -> {
                loginWithCoroutine(imUserName, onSuccess, onFailure)
            }

            V2TIMManager.V2TIM_STATUS_LOGINED -> {
                // A different logged-in user is logged out first; the login that follows runs
                // whether the logout succeeds or fails, since both lambdas are the same.
                if (V2TIMManager.getInstance().loginUser != imUserName) {
                    logout({
                        loginWithCoroutine(
                            imUserName,
                            onSuccess,
                            onFailure
                        )
                    }, {
                        loginWithCoroutine(
                            imUserName,
                            onSuccess,
                            onFailure
                        )
                    })
                } else {
                    // The same user is already logged in, so success is reported without fetching
                    // a signature.
                    onSuccess?.invoke()
                }
            }

            V2TIMManager.V2TIM_STATUS_LOGINING -> {
                // While a login is already in progress, onSuccess is invoked immediately and no
                // second login is started.
                onSuccess?.invoke()
            }

            else -> {}
        }
    }

    fun logout(success: (() -> Unit)? = null, errorCallback: (() -> Unit)? = null) {
        V2TIMManager.getInstance().logout(LogoutCallback(success, errorCallback))
    }

    private class LogoutCallback(
        private val successCallback: (() -> Unit)?,
        private val errorCallback: (() -> Unit)?
    ) : V2TIMCallback {
        /**
         * The error lambda runs before the log line, so anything it logs appears first.
         */
        override fun onError(code: Int, desc: String?) {
            errorCallback?.invoke()
            LogKit.log("IM：退出登录失败，${code}:${desc}")
        }

        override fun onSuccess() {
            successCallback?.invoke()
            LogKit.log("IM：退出登录成功")
        }
    }

    /*
     * 登录
     */
    private fun loginWithCoroutine(
        userId: String?,
        success: (() -> Unit)?,
        errorCallback: ((Int, String?) -> Unit)?
    ) {
        // MainScope runs on the main dispatcher, so success, error and toast calls all happen on
        // the main thread.
        MainScope().launch {
            // A failed request (no network, a timeout) goes to errorCallback like a refused one.
            val response = try {
                ApiService.instance().getUserSig(
                    mapOf("userId" to userId)
                ).await()
            } catch (e: Exception) {
                // Exceptions are reported with code 0 and the exception message.
                errorCallback?.invoke(0, e.message)
                return@launch
            }
            with(response) {
                // A null data field becomes an empty string, which fails the check below and ends
                // in the error branch.
                val userSig = data.orEmpty()
                when {
                    // Only code "0000" with a non-empty signature proceeds to the IM login.
                    // Anything else shows the server message and passes the code, converted with
                    // parseIntOrDefault, to errorCallback.
                    code == "0000" && userSig.isNotEmpty() -> {
                        V2TIMManager.getInstance().login(userId, userSig, LoginCallback(userId,
                            userSig, success, errorCallback))
                    }
                    else -> {
                        AppUtils.showToast(message)
                        errorCallback?.invoke(code.parseIntOrDefault(), message)
                    }
                }
            }
        }
    }
}
