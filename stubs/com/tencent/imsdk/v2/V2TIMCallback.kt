// Stand-in for the Tencent IM SDK callback (see V2TIMManager.kt).
package com.tencent.imsdk.v2

interface V2TIMCallback {
    fun onSuccess()
    fun onError(code: Int, desc: String?)
}
