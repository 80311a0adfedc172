/*
 * Wraps a single message string that is empty by default.
 */
package com.ixsalio.android.live.repository.entity

data class TipsEntity(
    val msg: String = ""
)
