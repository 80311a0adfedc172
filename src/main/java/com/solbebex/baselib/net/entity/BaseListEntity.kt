package com.solbebex.baselib.net.entity

import com.google.gson.annotations.SerializedName

/**
 * One page of a list endpoint.
 */
data class BaseListEntity<T>(
    val list: MutableList<T> = mutableListOf(),
    @SerializedName("hasNext")
    val isHasNext: Boolean = false,
    val total: Int? = null
)
