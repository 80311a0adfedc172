// Stand-in for the Tencent IM SDK (com.tencent.imsdk), a sign-in and messaging service whose
// served package does not run on the JVM: the members the app calls. A login needs a user id and a
// signature; groups are joined and left in memory. A text sent to a group reaches the message
// listeners while this client is a member of it (a group in one process: the sender hears its own
// message, from the user it is logged in as). Callbacks come on the main thread, as the SDK's.
package com.tencent.imsdk.v2

import android.os.Handler
import android.os.Looper

class V2TIMManager private constructor() {
    var loginStatus = V2TIM_STATUS_LOGOUT
        private set
    var loginUser: String? = null
        private set
    val joinedGroups = mutableSetOf<String>()
    private val msgListeners = mutableListOf<V2TIMSimpleMsgListener>()

    fun addSimpleMsgListener(listener: V2TIMSimpleMsgListener) {
        msgListeners += listener
    }

    fun removeSimpleMsgListener(listener: V2TIMSimpleMsgListener) {
        msgListeners -= listener
    }

    fun sendGroupTextMessage(text: String, groupID: String, priority: Int, callback: V2TIMCallback?) {
        post {
            val sender = loginUser
            if (sender == null || groupID !in joinedGroups) {
                callback?.onError(10007, "not a member of the group")
            } else {
                val msgID = java.util.UUID.randomUUID().toString()
                msgListeners.toList().forEach { it.onRecvGroupTextMessage(msgID, groupID, V2TIMGroupMemberInfo(sender, sender), text) }
                callback?.onSuccess()
            }
        }
    }

    /**
     * Only empty values fail in this stub; the IM SDK also checks the signature.
     */
    fun login(userId: String?, userSig: String, callback: V2TIMCallback?) {
        post {
            if (userId.isNullOrEmpty() || userSig.isEmpty()) {
                callback?.onError(70001, "userSig invalid")
            } else {
                loginUser = userId
                loginStatus = V2TIM_STATUS_LOGINED
                callback?.onSuccess()
            }
        }
    }

    fun logout(callback: V2TIMCallback?) {
        post {
            loginUser = null
            loginStatus = V2TIM_STATUS_LOGOUT
            joinedGroups.clear()
            callback?.onSuccess()
        }
    }

    fun joinGroup(groupId: String, message: String?, callback: V2TIMCallback?) {
        post {
            if (loginStatus != V2TIM_STATUS_LOGINED) {
                callback?.onError(6014, "not logged in")
            } else {
                joinedGroups.add(groupId)
                callback?.onSuccess()
            }
        }
    }

    fun quitGroup(groupId: String, callback: V2TIMCallback?) {
        post {
            joinedGroups.remove(groupId)
            callback?.onSuccess()
        }
    }

    class GroupManager internal constructor() {
        /**
         * A joined group always counts 1 here; the IM SDK reports the group's actual online
         * members.
         */
        fun getGroupOnlineMemberCount(groupId: String, callback: V2TIMValueCallback<Int>?) {
            post {
                if (groupId in instance.joinedGroups) callback?.onSuccess(1)
                else callback?.onError(10007, "not a member of the group")
            }
        }
    }

    companion object {
        const val V2TIM_STATUS_LOGINED = 1
        const val V2TIM_STATUS_LOGINING = 2
        const val V2TIM_STATUS_LOGOUT = 3

        private val instance = V2TIMManager()
        private val groupManager = GroupManager()

        @JvmStatic
        fun getInstance(): V2TIMManager = instance

        @JvmStatic
        fun getGroupManager(): GroupManager = groupManager

        private fun post(block: () -> Unit) {
            Handler(Looper.getMainLooper()).post(block)
        }
    }
}
