// Stand-in for the Tencent IM SDK value callback (see V2TIMManager.kt).
package com.tencent.imsdk.v2

interface V2TIMValueCallback<T> {
    fun onSuccess(t: T)
    fun onError(code: Int, desc: String?)
}
