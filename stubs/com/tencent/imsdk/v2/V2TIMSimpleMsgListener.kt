// Stand-in for the Tencent IM SDK's message listener and group member (see V2TIMManager.kt).
package com.tencent.imsdk.v2

abstract class V2TIMSimpleMsgListener {
    open fun onRecvGroupTextMessage(msgID: String, groupID: String, sender: V2TIMGroupMemberInfo, text: String) {}
}

class V2TIMGroupMemberInfo(val userID: String, val nickName: String)
