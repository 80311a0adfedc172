/*
 * Keeps the app in the foreground with a notification announcing a live broadcast. When a client
 * binds, the service builds that notification from the streamer name and title carried in the
 * binding intent and promotes itself to the foreground. Tapping the notification reopens
 * MainActivity.
 */
package com.ixsalio.android.live.ui.live

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.ixsalio.android.live.R
import com.ixsalio.android.live.ui.MainActivity
import app.base.AppContextHolder

/**
 * 直播服务
 */
class LiveService : Service() {

    class LiveBinder : Binder()

    companion object {
    }

    override fun onBind(intent: Intent?): IBinder? {
        val extraName = intent?.getStringExtra("tag_liver_name")
        val extraTitle = intent?.getStringExtra("tag_live_title")
        // Request code 0 means every bind reuses the same PendingIntent, which simply reopens
        // MainActivity; Android 12 and later require it to be immutable.
        val pendingIntent = PendingIntent.getActivity(
            applicationContext,
            0,
            Intent(applicationContext, MainActivity::class.java),
            PendingIntent.FLAG_IMMUTABLE
        )
        // On Android 8 and later the notification is shown only if a channel with this id has
        // already been created.
        val notification = NotificationCompat.Builder(
            applicationContext,
            "yt_foreground"
        )
            .setContentTitle("${extraName}正在进行直播")
            .setContentText(extraTitle)
            .setSmallIcon(R.mipmap.yt_icon)
            .setColor(
                ContextCompat.getColor(
                    AppContextHolder.context,
                    com.ixsalio.android.live.R.color.colorPrimary
                )
            )
            .setAutoCancel(false)
            .setContentIntent(pendingIntent)
            .build()
        // id 不可为 0，否则前台服务将无法启用
        startForeground(10999, notification)
        // No IBinder is handed back, so binding clients get no interface to call; binding only
        // produces the foreground notification.
        return null
    }

}
