// Stand-in for the JPush client's common service (cn.jiguang.sdk), which is not served here: the
// service the app subclasses for the manifest; it keeps no connection.
package cn.jpush.android.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class JCommonService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
