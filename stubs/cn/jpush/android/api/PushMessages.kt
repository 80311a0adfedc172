// Stand-in for the JPush client's message types (cn.jiguang.sdk), which is not served here: the
// fields the app's push receiver reads, filled by whoever delivers the message.
package cn.jpush.android.api

import android.os.Bundle

class CustomMessage(val messageId: String = "", val message: String = "", val extra: String = "")

class NotificationMessage(
    val msgId: String = "",
    val notificationTitle: String = "",
    val notificationContent: String = "",
    val notificationExtras: String = ""
) {
    override fun toString() = "NotificationMessage{msgId=$msgId, title=$notificationTitle, extras=$notificationExtras}"
}

class JPushMessage(val alias: String? = null, val tags: Set<String>? = null, val errorCode: Int = 0)

class CmdMessage(val cmd: Int, val errorCode: Int = 0, val msg: String = "", val extra: Bundle? = null)
