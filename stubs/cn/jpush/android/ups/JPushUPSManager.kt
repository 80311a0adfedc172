// Stand-in for JPush's registration entry (see cn/jpush/android/api/JPushInterface.kt): it
// registers the device under a registration id derived from the app key and the package, and
// answers through the callback on the main thread, as the service does, and tells the app's receiver.
package cn.jpush.android.ups

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.service.JPushMessageReceiver

object JPushUPSManager {
    fun interface UPSRegisterCallBack {
        fun onResult(tokenResult: TokenResult)
    }

    fun registerToken(context: Context, appId: String, appKey: String?, appSecret: String?, callback: UPSRegisterCallBack) {
        // The id is a local hash here; JPush assigns it from its server.
        val id = Integer.toHexString((appId + context.packageName).hashCode())
        JPushInterface.registrationId = id
        Handler(Looper.getMainLooper()).post {
            callback.onResult(TokenResult(id, 0))
            context.sendBroadcast(Intent(JPushMessageReceiver.ACTION).setPackage(context.packageName)
                .putExtra(JPushMessageReceiver.EXTRA_REGISTRATION_ID, id))
        }
    }
}
