package im

import app.feature.LiveEventHub

object ImConfig {
    /**
     * The IM user id of an app user: the user id with the build's broadcast suffix. It is also the
     * push alias. No user (an empty id) has none.
     */
    fun toImUserId(userId: String): String = LiveEventHub.appendBroadcastSuffix(userId.ifEmpty { null })
}
