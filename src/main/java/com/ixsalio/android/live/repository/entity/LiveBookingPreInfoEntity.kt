/*
 * Carries a booking time-limit hint and whether to show the exam number.
 */
package com.ixsalio.android.live.repository.entity

data class LiveBookingPreInfoEntity(
    val timeLimit: String = "",//预约时间限制提示
    val showExamNumber: Boolean = false//是否显示准考证号
)
