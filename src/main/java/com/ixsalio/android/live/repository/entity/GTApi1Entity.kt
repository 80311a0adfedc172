/*
 * Four nullable fields, so any missing value stays null.
 */
package com.ixsalio.android.live.repository.entity

data class GTApi1Entity(
    val success: Int?,
    val challenge: String?,
    val gt: String?,
    val gtServerStatus: String?
)
