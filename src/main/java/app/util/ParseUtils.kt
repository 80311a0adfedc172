/*
 * Small conversion helpers that split a Calendar into its date and time fields and turn nullable
 * strings into URL paths or numbers, returning a fallback value instead of throwing.
 */
package app.util

import java.math.BigDecimal
import java.net.URL
import java.text.NumberFormat
import java.util.Calendar

private val numberFormat: NumberFormat = NumberFormat.getInstance()

/**
 * The month is passed 1-based, so January arrives as 1 instead of Calendar's 0.
 */
inline fun Calendar.destructureCalendar(result: (Int,Int,Int,Int,Int,Int) -> Unit) {
    with(this) {
        val year = get(Calendar.YEAR)
        val month = get(Calendar.MONTH)
        val day = get(Calendar.DAY_OF_MONTH)
        val hourOfDay = get(Calendar.HOUR_OF_DAY)
        val minute = get(Calendar.MINUTE)
        val second = get(Calendar.SECOND)
        result(year, month + 1, day, hourOfDay, minute, second)
    }
}


/**
 * url ->path
 * */
fun String?.urlToPath(): String? {
    if (this == null)
        return null;
    try {
        if (!this.startsWith("http")) {
            return this
        }
        return URL(this).path
    } catch (e: Exception) {
        e.printStackTrace()
        return this
    }
}
fun String?.parseIntOrDefault(default: Int = 0): Int {
    if (this == null) return default
    return try {
        // BigDecimal accepts decimals and exponents and truncates toward zero, so "3.9" gives 3,
        // "-3.9" gives -3 and "1e3" gives 1000.
        BigDecimal(this).toInt()
    } catch (e: Exception) {
        default
    }
}


fun String?.parseLongOrDefault(default: Long = 0L): Long {
    if (this == null) return default
    return try {
        // toLong accepts only whole numbers, so "3.9" returns default here, unlike
        // parseIntOrDefault.
        this.toLong()
    } catch (e: Exception) {
        default
    }
}
