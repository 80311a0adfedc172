/*
 * Writes framed debug messages to Logcat. i, and log which forwards to it, first checks the
 * process-wide level that only setLevel changes. buildLogMessage then returns a bordered pattern
 * naming the thread and the calling frame, and the message is formatted into its single %s slot.
 */
package com.solbebex.baselib.utils.loggger

import android.util.Log
import logging.LogFormatter

object LogKit {
    var tag: String = "日志"
    enum class LogLevel {
        NONE {
            override val value = -1
        },
        ERROR {
            override val value = 0
        },
        WARN {
            override val value = 1
        },
        INFO {
            override val value = 2
        },
        DEBUG {
            override val value = 3
        };

        abstract val value: Int
    }

    private var level = LogLevel.DEBUG

    @JvmStatic
    fun i(message: String?) {
        // Only the DEBUG level passes this check: with level INFO (2), 3 > 2 returns early. A null
        // message becomes "null" and is still logged; only an empty string is dropped.
        if (LogLevel.DEBUG.value > level.value || message.toString().isEmpty()) {
            return
        }

        val pattern = buildLogMessage()
        Log.i(tag, String.format(pattern, message))
    }

    @JvmStatic
    fun log(message: String?) = i(message)

    fun buildLogMessage(): String {
        val stackTrace = Thread.currentThread().stackTrace
        // The frame one past the offset reported by LogFormatter is printed as the call site.
        val index = LogFormatter.getStackOffset(stackTrace) + 1
        val topBorder = LogFormatter.getTopBorder()
        val bottomBorder = LogFormatter.getBottomBorder()
        val horizontalDivider = LogFormatter.getMiddleBorder()
        return " \r\n" +
                topBorder + "\r\n" +
                "│ Thread: " +
                Thread.currentThread().name +
                "\r\n" +
                horizontalDivider +
                "\r\n" +
                "│ " +
                stackTrace[index].className +
                "." +
                stackTrace[index].methodName +
                "  (" +
                stackTrace[index].fileName +
                ":" +
                stackTrace[index].lineNumber +
                ")" +
                "\r\n" +
                horizontalDivider +
                "\r\n│ %s\r\n$bottomBorder\r\n"
    }

    fun setLevel(level: LogLevel) {
        LogKit.level = level
    }
}
