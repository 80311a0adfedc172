/*
 * Bundles data for a share; unlike the other fields, url has a non-empty default.
 */
package com.ixsalio.android.live.repository.entity

data class ShareInfoEntity(
    val userName: String = "",
    val path: String = "",
    val miniProgramType: Int = 0,
    val url: String = "https://www.sharehost.example",
    val title: String = "",
    val coverUrl: String = ""
)
