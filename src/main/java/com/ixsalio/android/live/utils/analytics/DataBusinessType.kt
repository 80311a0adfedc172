/*
 * Lists six business sections, each pairing an enum constant with a fixed Chinese label read
 * through value.
 */
package com.ixsalio.android.live.utils.analytics

enum class DataBusinessType(val value: String) {

    /**
     * 首页
     */
    HOME_PAGE("首页"),

    /**
     * 直播
     */
    LIVE("直播"),

    /**
     * 购物车
     */
    CART("购物车"),

    /**
     * 我的
     */
    MINE("我的"),

    /**
     * 商品
     */
    GOODS("商品"),

    /**
     * 消息
     */
    MESSAGE("消息")
}
