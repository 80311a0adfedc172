/*
 * Describes one selectable vendor; every field is a val, so toggling checked requires copy().
 */
package com.ixsalio.android.live.repository.entity

data class VendorChooseEntity(
    val vendorId: String = "",
    val vendorName: String = "",
    val vendorLogo: String = "",
    val subjectInformation: String = "",
    val expireData: String = "",
    val status: String = "",
    val checked: Boolean = false
)
