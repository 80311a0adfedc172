package app.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Times as the screens show them: a moment as "yyyy-MM-dd HH:mm", an elapsed time as "HH:mm:ss".
 */
object TimeFormatter {
    fun format(time: Long): String = pattern("yyyy-MM-dd HH:mm", time)

    fun format(elapsedMillis: Int): String {
        val seconds = elapsedMillis / 1000
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
    }

    fun pattern(pattern: String, time: Long): String = SimpleDateFormat(pattern, Locale.CHINA).format(Date(time))
}

fun formatTime(time: Long): String = TimeFormatter.format(time)

fun Long.formatDateTime(): String = TimeFormatter.format(this)

fun Long.formatTimeOnly(): String = TimeFormatter.pattern("HH:mm", this)

/** A timestamp in milliseconds sent as text; 0 when it is not a number. */
fun String.parseTime(): Long = toLongOrNull() ?: 0L

/** A duration in seconds sent as text; 0 when it is not a number. */
fun String.parseDuration(): Long = toLongOrNull() ?: 0L

/** A duration in seconds as "HH:mm:ss". */
fun Long.formatDuration(): String = TimeFormatter.format((this * 1000).toInt())
