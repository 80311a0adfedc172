/*
 * Result of an update check. Every field defaults to false or empty, so missing data means no
 * update.
 */
package com.ixsalio.android.live.repository.entity

data class AppUpdateEntity(
    /**
     * 是否需要升级
     */
    val needUpdate: Boolean = false,
    val needForceUpdate: Boolean = false,
    val versionName: String = "",
    val apkUrl: String = "",
    val apkCode: String = "",
    val instruction: String = "",
)
