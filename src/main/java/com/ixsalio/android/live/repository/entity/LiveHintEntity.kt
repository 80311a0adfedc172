/*
 * Holds a titled notice that is shown only when show is true; liveId is var so it can be set
 * later.
 */
package com.ixsalio.android.live.repository.entity

data class LiveHintEntity(
    val title: String = "",
    val content: String = "",
    val show: Boolean = false,//是否显示提示
    var liveId: String = ""
)
