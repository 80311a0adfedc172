/*
 * Immutable message record whose fields all default to empty text or zero.
 */
package com.ixsalio.android.live.repository.entity

data class MsgEntity(
    val title: String = "",
    val createTime: Long = 0,
    val content: String = ""
)
