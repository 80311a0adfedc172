/*
 * Enum with two constants, SUCCESS and FAILED, marking a result state.
 */
package com.solbebex.baselib.ui

enum class UiStatus {
    /**
     * 成功
     */
    SUCCESS,

    /**
     * 错误
     */
    FAILED
}
