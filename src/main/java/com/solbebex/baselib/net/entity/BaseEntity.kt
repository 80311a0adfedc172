package com.solbebex.baselib.net.entity

/**
 * The reply envelope of every endpoint: code "0000" is success. A non-empty token replaces the
 * stored one.
 */
data class BaseEntity<T>(
    val code: String = "",
    val message: String? = null,
    val data: T? = null,
    val token: String = ""
)
