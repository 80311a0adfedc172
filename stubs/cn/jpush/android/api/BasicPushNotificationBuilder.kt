// Stand-in for JPush's default notification builder (see JPushInterface.kt).
package cn.jpush.android.api

import android.content.Context

class BasicPushNotificationBuilder(val context: Context) {
    var statusBarDrawable = 0
}
