package logging

import com.solbebex.baselib.utils.loggger.LogKit

/**
 * Borders of LogKit's log block, and where the logger's own frames end in a stack trace.
 */
object LogFormatter {
    private const val WIDTH = 100

    /**
     * The index of the last frame that belongs to LogKit; the caller's frame follows it.
     */
    fun getStackOffset(trace: Array<StackTraceElement>): Int =
        trace.indexOfLast { it.className == LogKit::class.java.name }.coerceAtLeast(0)

    fun getTopBorder(): String = "┌" + "─".repeat(WIDTH)

    fun getMiddleBorder(): String = "├" + "┄".repeat(WIDTH)

    fun getBottomBorder(): String = "└" + "─".repeat(WIDTH)
}
