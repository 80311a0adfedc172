/*
 * Holds four credential strings with no defaults, so callers must supply each.
 */
package com.ixsalio.android.live.repository.entity

data class OSSEntity(
    val accessKeyId: String,
    val accessKeySecret: String,
    val expiration: String,
    val securityToken: String
)
