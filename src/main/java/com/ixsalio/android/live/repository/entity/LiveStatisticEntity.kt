/*
 * Summarizes a live session's results: audience and order counts, sales amount, timing, and what
 * is needed to share it.
 */
package com.ixsalio.android.live.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * Numeric values are strings that default to "0", and amountSums defaults to "0.00". The JSON key
 * title fills shareTitle.
 */
data class LiveStatisticEntity(
    val msgSize: String = "0",
    val shareSize: String = "0",
    val watchSize: String = "0",
    val praiseSize: String = "0",
    val orderNum: String = "0",
    val amountSums: String = "0.00",
    val duration: String = "0",
    val reallyStartTime: String = "0",
    val reallyEndTime: String = "0",
    val urls: List<String> = emptyList(),
    @SerializedName("title")
    val shareTitle: String = "",
    val name: String = "",
    val coverUrl: String = "",
    val shareUrl: String = ""
)
