/*
 * Models a live session in two shapes, a list row and a detail record, which share the base fields
 * declared here.
 */
package com.ixsalio.android.live.repository.entity

import com.google.gson.annotations.SerializedName

/**
 * Sealed, so ListItem and DetailItem are the only subtypes. Every base field has a default, and
 * the JSON key id fills liveId.
 */
sealed class LiveEntity(
    @SerializedName("id")
    val liveId: String = "",
    val name: String = "",
    val shortIntroduction: String = "",
    val startTime: Long = 0,//开始时间
    val endTime: Long = 0,//结束时间
    val status: String = "",//直播状态
    val type: String = "",//直播类型
    val coverUrl: String = "",
    val allowAdded: Boolean = false//是否允许加入直播计划
) {

    /**
     * Passes nothing to the base constructor, so the base fields start at their defaults. The JSON
     * key has fills inMyStore, which is var so it can change after loading.
     */
    class ListItem(
        @SerializedName("has")
        var inMyStore: Boolean = false,
        val recordable: Boolean = false//是否允许回放
    ) : LiveEntity()


    /**
     * Forwards its values to the base and maps desc onto shortIntroduction. It never passes
     * status, so status stays empty. startTime, endTime, type and allowAdded have no defaults and
     * must be supplied.
     */
    class DetailItem(
        liveId: String = "",
        name: String = "",
        desc: String = "",
        startTime: Long,
        endTime: Long,
        type: String,
        coverUrl: String = "",
        allowAdded: Boolean,
        val anchorId: String = "",
        val anchorName: String = "",
        val goods: MutableList<GoodsEntity> = mutableListOf(),
        val goodsIds: List<String> = emptyList(),
        val examNumber: String = ""//考试号
    ) : LiveEntity(
        liveId = liveId,
        name = name,
        shortIntroduction = desc,
        startTime = startTime,
        endTime = endTime,
        type = type,
        coverUrl = coverUrl,
        allowAdded = allowAdded
    )

}
