/*
 * Holds the host, push URL, goods count and name used to start streaming.
 */
package com.ixsalio.android.live.repository.entity

class LivePlayInfoEntity(
    val liverId: String = "",
    val liverName: String = "",
    val pushUrl: String = "",
    val goodsNum: String = "",
    val name: String = ""
)
