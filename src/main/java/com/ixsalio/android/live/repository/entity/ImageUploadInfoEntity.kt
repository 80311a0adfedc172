/*
 * Four strings that describe where and how an image is uploaded. Each is empty unless set.
 */
package com.ixsalio.android.live.repository.entity

data class ImageUploadInfoEntity(
    /**
     * bucket name
     */
    val bucketName: String = "",

    /**
     * upload域名
     */
    val domain: String = "",

    /**
     * 存储路径 objectName
     */
    val objectName: String = "",

    /**
     * 水印参数
     */
    val watermarkExt: String = ""
)
