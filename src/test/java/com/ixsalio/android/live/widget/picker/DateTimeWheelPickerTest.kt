/*
 * Checks DateTimeWheelPicker's clamping: switching the month pulls the day into the new month, a
 * value before the range is raised to the range start, and a range within one hour narrows the
 * month, day, hour and minute wheels to its own values.
 */
package com.ixsalio.android.live.widget.picker

import com.zyyoona7.wheel.WheelView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class DateTimeWheelPickerTest {

    @Test
    fun aShorterMonthMovesTheDayToItsEndAndTheRangeClampsTheValueAndTheWheels() {
        val picker = DateTimeWheelPicker(RuntimeEnvironment.getApplication())
        // 31 Jan 2030 10:30. Calendar counts months from 0, while applyRange and picker.month
        // count from 1, so 6 is June and February reads as 2.
        val start = Calendar.getInstance().apply { clear(); set(2030, Calendar.JANUARY, 31, 10, 30) }.timeInMillis
        picker.applyRange(start, 2029, 6, 1, 8, 0, 2120, 1, 1, 23, 59)
        @Suppress("UNCHECKED_CAST")
        val month = picker.getChildAt(1) as WheelView<String>
        // Child 1 is the month wheel; 2030 is not a leap year, so day 31 becomes 28.
        month.selectedItemPosition = month.data.indexOf("2月")
        assertEquals(listOf(2030, 2, 28, 10, 30), listOf(picker.year, picker.month, picker.day, picker.hour, picker.minute))
        assertEquals(Calendar.getInstance().apply { clear(); set(2030, Calendar.FEBRUARY, 28, 10, 30) }.timeInMillis, picker.currentTimeInMillis)

        // 400 days before the start falls in December 2028, before the range begins, so the value
        // becomes the range start, 2029-06-01 08:00.
        picker.applyRange(start - 400L * 24 * 3600_000, 2029, 6, 1, 8, 0, 2120, 1, 1, 23, 59)
        assertEquals(listOf(2029, 6, 1, 8, 0), listOf(picker.year, picker.month, picker.day, picker.hour, picker.minute))

        // A range within one hour offers only its own month, day, hour and minutes.
        picker.applyRange(start, 2030, 1, 31, 10, 20, 2030, 1, 31, 10, 40)
        @Suppress("UNCHECKED_CAST")
        val wheels = (1..4).map { picker.getChildAt(it) as WheelView<String> }
        assertEquals(listOf(listOf("1月"), listOf("31日"), listOf("10时"), (20..40).map { "${it}分" }), wheels.map { it.data })
    }
}
