/*
 * Carries a request's status, message, code and data to the UI. A one-shot consumed flag lets an
 * observer that sees the same instance again handle it only once.
 */
package app.ui.common

import com.solbebex.baselib.ui.UiStatus

class UiModel<T> constructor(
    // 当前状态
    val status: UiStatus = UiStatus.FAILED,
    // 当前状态附带的消息，比如错误信息
    val message: String? = null,
    // 需要输出的业务数据
    val data: T? = null,
    val code: String? = ""
) {
    val isSuccess: Boolean
        get() = status == UiStatus.SUCCESS
    /**
     * Shared by consumeData and tryConsume: after either one runs, consumeData returns null and
     * tryConsume returns false.
     */
    private var consumed: Boolean = false

    // 读取业务数据，每个LiveData仅且只会触发一次
    fun consumeData(): T? {
        if (consumed) {
            return null
        }
        consumed = true
        return data
    }

    /**
     * 消息尚未消费时标记为已消费并返回true，否则返回false
     */
    fun tryConsume(): Boolean {
        if (consumed) {
            return false
        }
        consumed = true
        return true
    }

    /**
     * Equality and hashCode ignore the consumed flag, so a consumed model equals an unconsumed one
     * with the same fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UiModel<*>) return false

        if (status != other.status) return false
        if (message != other.message) return false
        if (data != other.data) return false
        if (code != other.code) return false

        return true
    }

    override fun hashCode(): Int {
        var result = status.hashCode()
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + (data?.hashCode() ?: 0)
        result = 31 * result + (code?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UiModel(status=$status, message=$message, data=$data, code=$code)"
    }
}

/**
 * Copies status, message and code onto new data; the copy starts unconsumed.
 */
fun <T> UiModel<*>.withData(data: T?): UiModel<T> {
    return UiModel(status, message, data, code)
}
