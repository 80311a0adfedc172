/*
 * Exam candidate details, each an empty string unless set.
 */
package com.ixsalio.android.live.repository.entity

data class ExamPersonInfoEntity(
    /**
     * 姓名
     */
    val name: String = "",
    val idNumber: String = "",
    val mobile: String = "",
    val examNumber: String = ""
)
