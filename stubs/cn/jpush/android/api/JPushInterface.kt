// Stand-in for the JPush Android client (cn.jiguang.sdk), which is not served here: the members the
// app calls. It keeps what the app sets (registration id once registered, alias, tags, badge
// number, cleared notifications) so the app's own push logic can be followed.
package cn.jpush.android.api

import android.content.Context

object JPushInterface {
    var registrationId = ""
        internal set
    var alias: String? = null
        private set
    val tags = mutableSetOf<String>()
    var badgeNumber = 0
        private set
    var notificationsCleared = 0
        private set
    var channel: String? = null
        private set
    val openedReports = mutableListOf<Pair<String, Byte>>()
    var debugMode = false
        private set
    var notificationBuilder: BasicPushNotificationBuilder? = null
        private set

    fun setBadgeNumber(context: Context?, number: Int) {
        badgeNumber = number
    }

    fun deleteAlias(context: Context?, sequence: Int) {
        alias = null
    }

    fun setAlias(context: Context?, sequence: Int, alias: String) {
        this.alias = alias
    }

    fun cleanTags(context: Context?, sequence: Int) {
        tags.clear()
    }

    fun setTags(context: Context?, sequence: Int, tags: Set<String>) {
        this.tags.clear()
        this.tags.addAll(tags)
    }

    fun getRegistrationID(context: Context?): String = registrationId

    /**
     * Only counts the call in this stub; JPush removes its notifications from the status bar.
     */
    fun clearAllNotifications(context: Context?) {
        notificationsCleared++
    }

    fun setDefaultPushNotificationBuilder(builder: BasicPushNotificationBuilder) {
        notificationBuilder = builder
    }

    fun setDebugMode(debug: Boolean) {
        debugMode = debug
    }

    fun reportNotificationOpened(context: Context?, msgId: String, whichPushSDK: Byte) {
        openedReports.add(msgId to whichPushSDK)
    }

    fun setChannel(context: Context?, channel: String) {
        this.channel = channel
    }
}
