/*
 * Registers the app's three notification channels, reports whether notifications are allowed and
 * opens the matching system settings page. The manager is read from App.instance when the object
 * is first touched, so App.instance must already be set by then. createChannels builds each
 * channel and registers them together in one call; channels exist only from API 26, so on older
 * systems it does nothing. Below that level, openNotificationSettings falls back to the permission
 * settings helper in AppUtils.
 */
package app.feature

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.util.AppUtils.openAppPermissionSettings
import com.ixsalio.android.live.App

object NotificationHelper {

    val notificationManager =
        App.instance.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    fun createChannels() {
        // Vibration timings in milliseconds alternate off and on: wait 0, buzz 180, pause 80, buzz
        // 120. Only the message channel uses it.
        val pattern = longArrayOf(0, 180, 80, 120)

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val channelList = mutableListOf<NotificationChannel>()

            // 普通通知
            val notificationChannel =
                NotificationChannel(
                    "yt_private_msg",
                    "个人动态",
                    4
                )
            // Lights, badge, lock-screen visibility and vibration are fixed when the channel is
            // first created; calling this again with the same id does not change them on devices
            // that already have it.
            notificationChannel.enableLights(true)
            notificationChannel.lockscreenVisibility = NotificationCompat.VISIBILITY_PUBLIC
            notificationChannel.lightColor = Color.argb(255, 220, 75, 51)
            notificationChannel.setShowBadge(true)
            notificationChannel.description = "新消息通知"
            notificationChannel.vibrationPattern = pattern

            // 下载任务通知
            val downloadTaskChannel =
                NotificationChannel(
                    "yt_download",
                    "下载通知",
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            downloadTaskChannel.enableLights(false)
            downloadTaskChannel.lockscreenVisibility = NotificationCompat.VISIBILITY_PUBLIC
            downloadTaskChannel.lightColor = Color.argb(255, 220, 75, 51)
            downloadTaskChannel.setShowBadge(true)
            downloadTaskChannel.description = "下载进度通知"


            // 前台服务通知
            val foregroundServiceChannel =
                NotificationChannel(
                    "yt_foreground",
                    "前台通知",
                    NotificationManager.IMPORTANCE_LOW
                )
            // No lights or vibration are set here, and IMPORTANCE_LOW keeps this channel silent.
            foregroundServiceChannel.lockscreenVisibility = NotificationCompat.VISIBILITY_PUBLIC
            foregroundServiceChannel.setShowBadge(true)

            channelList.add(foregroundServiceChannel)
            channelList.add(notificationChannel)
            channelList.add(downloadTaskChannel)

            notificationManager.createNotificationChannels(channelList)
        }
    }

    /**
     * Checks the app-wide switch only, so it can return true while a single channel is turned off.
     */
    fun isNotificationEnabled(): Boolean {
        return NotificationManagerCompat.from(App.instance).areNotificationsEnabled()
    }

    /** 开启通知 */
    fun openNotificationSettings(activity: Activity) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val intent =
                Intent().apply {
                    action = "android.settings.APP_NOTIFICATION_SETTINGS"
                    putExtra("android.provider.extra.APP_PACKAGE", activity.packageName)
                    putExtra("android.provider.extra.CHANNEL_ID", activity.applicationInfo.uid)
                }
            activity.startActivity(intent)
        } else {
            activity.openAppPermissionSettings()
        }
    }
}
