// Stand-in for the JPush client's receiver base (cn.jiguang.sdk), which is not served here: a
// broadcast receiver with the callbacks the JPush service calls; each does nothing by default. The
// registration stand-in (JPushUPSManager) broadcasts the registration id, which reaches onRegister.
package cn.jpush.android.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage

abstract class JPushMessageReceiver : BroadcastReceiver() {
    /**
     * Only the registration id reaches a callback here; the JPush receiver dispatches each message
     * kind.
     */
    override fun onReceive(context: Context, intent: Intent) {
        intent.getStringExtra(EXTRA_REGISTRATION_ID)?.let { onRegister(context, it) }
    }

    open fun onMessage(context: Context?, message: CustomMessage?) {}
    open fun onNotifyMessageOpened(context: Context, message: NotificationMessage?) {}
    open fun onNotifyMessageArrived(context: Context, message: NotificationMessage?) {}
    open fun onMultiActionClicked(context: Context?, intent: Intent?) {}
    open fun onNotifyMessageDismiss(context: Context?, message: NotificationMessage?) {}
    open fun onRegister(context: Context?, registrationId: String?) {}
    open fun onConnected(context: Context?, isConnected: Boolean) {}
    open fun onCommandResult(context: Context?, message: CmdMessage?) {}
    open fun onTagOperatorResult(context: Context?, message: JPushMessage?) {}
    open fun onCheckTagOperatorResult(context: Context?, message: JPushMessage?) {}
    open fun onAliasOperatorResult(context: Context?, message: JPushMessage?) {}
    open fun onMobileNumberOperatorResult(context: Context?, message: JPushMessage?) {}

    companion object {
        const val ACTION = "cn.jpush.android.intent.RECEIVER_MESSAGE"
        const val EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID"
    }
}
