// Stand-in for the Heytap (OPPO) push SDK, which is not served here: the one call the app makes.
package com.heytap.msp.push

import android.content.Context

object HeytapPushManager {
    var initialized = false
        private set

    fun init(context: Context, needLog: Boolean) {
        initialized = true
    }

    /** Heytap push needs the vendor's push service, which this device does not have. */
    fun isSupportPush(): Boolean = false

    /**
     * Empty here; the Heytap SDK asks the user for notification permission.
     */
    fun requestNotificationPermission() {}
}
