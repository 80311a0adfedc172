/*
 * Receives JPush callbacks, and most of them only write a tagged line through LogKit. Opening a
 * notification reports the open to the Sensors push tracker when a message is present, then starts
 * MainActivity with the notification extras. Three paths ask PushHelper.updateAliasAndTags to bind
 * the IM user id built from LoginManager.userId: successful registration, a command result with
 * cmd 10000, and an alias failure with a retryable error code. Each call reads the user id and
 * build type when it runs, so a retry 30 seconds later uses whatever login state holds at that
 * time.
 */
package com.ixsalio.android.live.utils.push.jpush

import android.content.Context
import android.content.Intent

import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.solbebex.baselib.Environment
import com.solbebex.baselib.utils.loggger.LogKit
import com.ixsalio.android.live.ui.MainActivity

import im.ImConfig
import app.session.DataCollectionSwitch
import app.session.LoginManager
import config.BuildTypeReader
import push.PushHelper

import kotlin.concurrent.thread

class JPushReceiver : JPushMessageReceiver() {

    /**
     * The canonical class name is put in front of every log line by logDebug.
     */
    private val tag = JPushReceiver::class.java.canonicalName

    override fun onMessage(context: Context?, message: CustomMessage?) {
        "JPush：收到自定义消息的回调***$message".logDebug(tag)
    }

    override fun onNotifyMessageOpened(context: Context, message: NotificationMessage?) {
        if (message != null) {
            // Tracking is skipped for a null message, but MainActivity is still started below with
            // null extras.
            PushAutoTrackHelper.trackJPushAppOpenNotification(
                message.notificationExtras,
                message.notificationTitle,
                message.notificationContent,
                null
            )
        }
        "JPush：点击通知的回调***$message".logDebug(tag)

        MainActivity.start(context, message?.notificationExtras)
    }

    override fun onNotifyMessageArrived(context: Context, message: NotificationMessage?) {
        "JPush：收到通知的回调***$message".logDebug(tag)
    }

    override fun onMultiActionClicked(context: Context?, intent: Intent?) {
        "JPush：通知的MultiAction回调***$intent".logDebug(tag)
    }

    override fun onNotifyMessageDismiss(context: Context?, message: NotificationMessage?) {
        "JPush：清除通知的回调***$message".logDebug(tag)
    }

    override fun onRegister(context: Context?, registrationId: String?) {
        "JPush：注册成功的回调***$registrationId".logDebug(tag)
        // isTest is true for every build type except Environment.DEBUG.
        PushHelper.updateAliasAndTags(
            context = context,
            alias = ImConfig.toImUserId(LoginManager.userId),
            isTest = BuildTypeReader.getBuildType() != Environment.DEBUG
        )
    }

    override fun onConnected(context: Context?, isConnected: Boolean) {
        "JPush：长连接状态的回调***是否连接：$isConnected".logDebug(tag)
    }

    override fun onCommandResult(context: Context?, message: CmdMessage?) {
        "JPush：注册失败的回调***$message".logDebug(tag)
        // If message is null, cmd is null and the comparison is false, so nothing runs; for cmd
        // 10000 the extra bundle is read for a token and a platform number.
        if (message?.cmd == 10000) {
            message.extra?.let {
                var platformStr = "unknown"
                val token = it.getString("token")
                val platform = it.getInt("platform")
                // Platforms 6 and 8 are not stored, but they are still named in the log and the
                // alias is still refreshed below.
                if (platform != 6 && platform != 8) {
                    //6为华硕 8为fcm通道，暂不需要
                    DataCollectionSwitch.setPushManufacturer(platform)
                    // A missing token is stored as an empty string rather than null.
                    DataCollectionSwitch.setPushRegId(token ?: "")
                }
                // A platform number with no branch, for example 7, keeps the label "unknown".
                when (platform) {
                    1 -> {
                        platformStr = "小米"
                    }
                    2 -> {
                        platformStr = "华为"
                    }
                    3 -> {
                        platformStr = "魅族"
                    }
                    4 -> {
                        platformStr = "OPPO"
                    }
                    5 -> {
                        platformStr = "VIVO"
                    }
                    6 -> {
                        platformStr = "ASUS"
                    }
                    8 -> {
                        platformStr = "FCM"
                    }
                }
                "JPush：获取到 $platformStr 的token:$token".logDebug(tag)
                // Every cmd 10000 result with an extra bundle re-binds the alias, whatever
                // platform it came from.
                PushHelper.updateAliasAndTags(
                    context = context,
                    alias = ImConfig.toImUserId(LoginManager.userId),
                    isTest = BuildTypeReader.getBuildType() != Environment.DEBUG
                )
            }
        }
    }

    override fun onTagOperatorResult(context: Context?, message: JPushMessage?) {
        "JPush：tag设置结果***$message".logDebug(tag)
    }

    override fun onCheckTagOperatorResult(context: Context?, message: JPushMessage?) {
        "JPush：tag绑定状态查询结果***$message".logDebug(tag)
    }

    override fun onAliasOperatorResult(context: Context?, message: JPushMessage?) {
        "JPush：alias操作结果***$message".logDebug(tag)

        // A null message gives a null errorCode, which matches no branch, so nothing is retried.
        when (message?.errorCode) {
            //以下错误码需要延时重试
            6002, 6009, 6011, 6013, 6014, 6018, 6020, 6024, -996, -994 -> {
                // Each retryable failure starts a new thread, and a retry that fails again
                // schedules one more, so retries continue until a code outside this list comes
                // back.
                thread {
                    // 1000 * 30 = 30,000 ms, which is a 30-second wait on the background thread,
                    // not on the callback thread.
                    Thread.sleep(1000 * 30)
                    PushHelper.updateAliasAndTags(
                        context = context,
                        alias = ImConfig.toImUserId(LoginManager.userId),
                        isTest = BuildTypeReader.getBuildType() != Environment.DEBUG
                    )
                }
            }
        }
    }

    override fun onMobileNumberOperatorResult(context: Context?, message: JPushMessage?) {
        "JPush：手机号设置结果***$message".logDebug(tag)
    }

}

/**
 * Every message, whatever its level, goes to LogKit.log as "tag: message", for example
 * "…JPushReceiver: JPush：…".
 */
private fun String.logDebug(tag: String?) = LogKit.log("$tag: $this")
