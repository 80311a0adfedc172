/*
 * Holds user, vendor and unread-count fields that default to empty or zero, allowing no-argument
 * construction.
 */
package com.ixsalio.android.live.repository.entity

data class UserEntity(
    val userAvatar: String = "",
    val userId: String = "",
    val nickName: String = "",
    val userType: String = "",
    val vendorId: String = "",
    val vendorName: String = "",
    val unreadMessageNum: Int = 0,
    val imId: String = ""
)
