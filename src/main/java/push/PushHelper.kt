/*
 * Wraps the JPush SDK. initPush sets the notification icon, debug mode and channel, initializes
 * the Heytap push manager, then registers for a push token and hands the TokenResult to the
 * caller. The alias and tag helpers each pass their own fixed sequence number, from 97 to 100, to
 * JPush. updateAliasAndTags combines them into one call.
 */
package push

import android.content.Context
import androidx.annotation.DrawableRes
import cn.jpush.android.api.BasicPushNotificationBuilder
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.ups.JPushUPSManager
import cn.jpush.android.ups.TokenResult
import com.heytap.msp.push.HeytapPushManager

object PushHelper {
    fun clearBadge(context: Context?) {
        JPushInterface.setBadgeNumber(context, 0)
    }

    fun clearAlias(context: Context?) {
        JPushInterface.deleteAlias(context?.applicationContext, 99)
    }


    /**
     * statusBarDrawable becomes the small icon of the default notification builder. The Heytap
     * manager is initialized before token registration starts, and registerResult receives
     * whatever TokenResult the registration reports.
     */
    fun initPush(
        context: Context,
        @DrawableRes statusBarDrawable: Int,
        isDebug: Boolean,
        channel: String,
        appKey: String,
        registerResult: (TokenResult) -> Unit
    ) {
        val builder = BasicPushNotificationBuilder(context)
        builder.statusBarDrawable = statusBarDrawable
        JPushInterface.setDefaultPushNotificationBuilder(builder)
        JPushInterface.setDebugMode(isDebug)
        JPushInterface.setChannel(context, channel)

        HeytapPushManager.init(context, false)
        JPushUPSManager.registerToken(
            context,
            appKey,
            null,
            null
        ) { tokenResult: TokenResult ->
            registerResult(tokenResult)
        }
    }

    /**
     * The alias is set only after JPush has issued a registration ID. With an empty ID the call is
     * skipped silently.
     */
    fun setAlias(context: Context?, alias: String) {
        val id: CharSequence = JPushInterface.getRegistrationID(context?.applicationContext)
        if (id.isNotEmpty()) {
            JPushInterface.setAlias(context?.applicationContext, 100, alias)
        }
    }

    /**
     * When isClear is true, all tags are removed. Otherwise, the tag set becomes just "test".
     */
    fun setDebugTags(context: Context?, isClear: Boolean) {
        if (isClear) {
            JPushInterface.cleanTags(context?.applicationContext, 97)
        } else {
            JPushInterface.setTags(context?.applicationContext, 98, setOf("test"))
        }
    }
    /**
     * An empty alias deletes any existing alias instead of setting one. The tags are updated in
     * both cases.
     */
    fun updateAliasAndTags(context: Context?, alias: String, isTest: Boolean) {
        if (alias.isNotEmpty()) {
            setAlias(context, alias)
        } else {
            clearAlias(context)
        }
        setDebugTags(context, isTest)
    }
}
