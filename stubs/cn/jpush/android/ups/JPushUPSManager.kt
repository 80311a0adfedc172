// Stand-in for JPush's registration entry (see cn/jpush/android/api/JPushInterface.kt): it
// registers the device under a registration id derived from the app key and the package, and
// answers through the callback on the main thread, as the service does.
package cn.jpush.android.ups

import android.content.Context
import android.os.Handler
import android.os.Looper
import cn.jpush.android.api.JPushInterface

object JPushUPSManager {
    fun interface UPSRegisterCallBack {
        fun onResult(tokenResult: TokenResult)
    }

    fun registerToken(context: Context, appId: String, appKey: String?, appSecret: String?, callback: UPSRegisterCallBack) {
        val id = Integer.toHexString((appId + context.packageName).hashCode())
        JPushInterface.registrationId = id
        Handler(Looper.getMainLooper()).post { callback.onResult(TokenResult(id, 0)) }
    }
}
