/*
 * Lays out five scrolling wheels for year, month, day, hour and minute in a horizontal row and
 * keeps the selection inside a minute-precision range. applyRange clamps the given time into the
 * range, stores the bounds and starts a cascade in which each refresh method clamps its own field,
 * rebuilds its wheel's labels and, down to minutes, calls the next finer level, so changing a
 * coarse field re-limits every field below it. Wheel listeners parse the chosen label back to a
 * number and re-enter the cascade. One shared Calendar does all the date math and is cleared or
 * set before each use.
 */
package com.ixsalio.android.live.widget.picker

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.IntRange
import com.ixsalio.android.live.R
import com.zyyoona7.wheel.WheelView
import java.util.Calendar
import app.base.AppContextHolder
import app.util.AppUtils
import app.util.parseIntOrDefault

class DateTimeWheelPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Lower bound exactly as passed to applyRange; all zero until that call, and the wheels hold
     * no data before it either.
     */
    private var minYear = 0
    private var minMonth = 0
    private var minDay = 0
    private var minHour = 0
    private var minMinute = 0

    /**
     * Upper bound read back from the Calendar in applyRange; when the requested max is earlier
     * than the min, these hold the min instead.
     */
    private var maxYear = 0
    private var maxMonth = 0
    private var maxDay = 0
    private var maxHour = 0
    private var maxMinute = 0

    /**
     * Each wheel shows labels such as 2024年 or 5月, and the number is recovered by stripping the
     * suffix, so setData and every indexOf lookup must use the same label format.
     */
    private val yearWheel = WheelView<String>(context)
    private val monthWheel = WheelView<String>(context)
    private val dayWheel = WheelView<String>(context)
    private val hourWheel = WheelView<String>(context)
    private val minuteWheel = WheelView<String>(context)

    /**
     * Current selection, kept inside the bounds by the refresh cascade; the month here is 1-12,
     * unlike Calendar's 0-11.
     */
    private var selectedYear = 1970
    private var selectedMonth = 1
    private var selectedDay = 1
    private var selectedHour = 0
    private var selectedMinute = 0

    val year get() = selectedYear

    /**
     * 返回的月份是 [1-12] 格式的。
     */
    val month get() = selectedMonth

    val day get() = selectedDay

    val hour get() = selectedHour

    val minute get() = selectedMinute

    /**
     * Builds the millis from the five selected fields in the Calendar's default time zone; clear()
     * first zeroes seconds and milliseconds, so two reads of the same selection give the same
     * value.
     */
    val currentTimeInMillis: Long
        get() {
            calendar.clear()
            calendar[Calendar.YEAR] = selectedYear
            calendar[Calendar.MONTH] = selectedMonth - 1
            calendar[Calendar.DAY_OF_MONTH] = selectedDay
            calendar[Calendar.HOUR_OF_DAY] = selectedHour
            calendar[Calendar.MINUTE] = selectedMinute
            return calendar.timeInMillis
        }

    /**
     * Call this before reading any value: it sets the range and the selection and fills every
     * wheel. Example: with a range of 2020-03-15 08:30 to 2025-12-31 23:59, a timeMillis in 2030
     * selects 2025-12-31 23:59, and a timeMillis in 2019 selects 2020-03-15 08:30.
     */
    fun applyRange(
        timeMillis: Long,
        minYear: Int,
        @IntRange(from = 1, to = 12) minMonth: Int,
        @IntRange(from = 1, to = 31) minDay: Int,
        @IntRange(from = 0, to = 23) minHour: Int,
        @IntRange(from = 0, to = 59) minMinute: Int,
        maxYear: Int,
        @IntRange(from = 1, to = 12) maxMonth: Int,
        @IntRange(from = 1, to = 31) maxDay: Int,
        @IntRange(from = 0, to = 23) maxHour: Int,
        @IntRange(from = 0, to = 59) maxMinute: Int,
    ) {
        // [Calendar] 的月是 [0-11] 格式的。
        calendar.clear()
        calendar[Calendar.YEAR] = minYear
        calendar[Calendar.MONTH] = minMonth - 1
        calendar[Calendar.DAY_OF_MONTH] = minDay
        calendar[Calendar.HOUR_OF_DAY] = minHour
        calendar[Calendar.MINUTE] = minMinute
        val minTimeMills = calendar.timeInMillis

        calendar.clear()
        calendar[Calendar.YEAR] = maxYear
        calendar[Calendar.MONTH] = maxMonth - 1
        calendar[Calendar.DAY_OF_MONTH] = maxDay
        calendar[Calendar.HOUR_OF_DAY] = maxHour
        calendar[Calendar.MINUTE] = maxMinute
        val maxTimeMills = calendar.timeInMillis

        // If the max precedes the min, the Calendar is reset to the min, so the stored max equals
        // the min; otherwise it still holds the max fields set just above.
        if (maxTimeMills < minTimeMills) calendar.timeInMillis = minTimeMills

        // 最大时间应该取当前设置之后的值。
        val localMaxYear = calendar[Calendar.YEAR]
        val localMaxMonth = calendar[Calendar.MONTH] + 1
        val localMaxDay = calendar[Calendar.DAY_OF_MONTH]
        val localMaxHour = calendar[Calendar.HOUR_OF_DAY]
        val localMaxMinute = calendar[Calendar.MINUTE]

        // The starting time is clamped in milliseconds before being split into fields, so the
        // selection begins at or after the min.
        val localTimeMills = if (timeMillis < minTimeMills) {
            minTimeMills
        } else if (timeMillis > maxTimeMills) {
            maxTimeMills
        } else {
            timeMillis
        }

        calendar.timeInMillis = localTimeMills
        selectedYear = calendar[Calendar.YEAR]
        selectedMonth = calendar[Calendar.MONTH] + 1
        selectedDay = calendar[Calendar.DAY_OF_MONTH]
        selectedHour = calendar[Calendar.HOUR_OF_DAY]
        selectedMinute = calendar[Calendar.MINUTE]

        this.minYear = minYear
        this.minMonth = minMonth
        this.minDay = minDay
        this.minHour = minHour
        this.minMinute = minMinute

        this.maxYear = localMaxYear
        this.maxMonth = localMaxMonth
        this.maxDay = localMaxDay
        this.maxHour = localMaxHour
        this.maxMinute = localMaxMinute

        // Only the year list is built here; refreshYears then clamps the selected year and fills
        // the month, day, hour and minute wheels in turn.
        yearWheel.setData((minYear..maxYear).map { "${it}年" })
        refreshYears()
    }

    /**
     * Clamps the year into the stored bounds and points the wheel at its label. The year listener
     * also comes here, so picking a new year re-runs the whole cascade.
     */
    private fun refreshYears() {
        selectedYear = when {
            selectedYear < minYear -> minYear
            selectedYear > maxYear -> maxYear
            else -> selectedYear
        }

        // The lookup relies on the label text matching the one built in applyRange.
        yearWheel.selectedItemPosition =
            yearWheel.data.indexOf("${selectedYear}年")

        refreshMonths()
    }

    /**
     * Month limits depend only on the year: the min year starts at minMonth, the max year ends at
     * maxMonth, and any other year offers 1-12. Example: with min 2020-03 and max 2025-10,
     * choosing year 2025 while month 12 is selected gives the list 1..10 and month 10.
     */
    private fun refreshMonths() {
        // 刷新月。
        when (selectedYear) {
            // Only in the min year is the month list cut at the bottom. A month below minMonth is
            // raised to minMonth; when the max year is the same, the top is cut at maxMonth too.
            minYear -> {
                selectedMonth = when {
                    selectedMonth <= minMonth -> minMonth
                    selectedYear == maxYear && selectedMonth >= maxMonth -> maxMonth
                    else -> selectedMonth
                }
                monthWheel.setData((minMonth..if (selectedYear == maxYear) maxMonth else 12).map { "${it}月" })
            }
            // Reached only when the max year differs from the min year, so the list starts at 1.
            maxYear -> {
                selectedMonth = when {
                    selectedMonth >= maxMonth -> maxMonth
                    else -> selectedMonth
                }
                monthWheel.setData((1..maxMonth).map { "${it}月" })
            }
            else -> monthWheel.setData((1..12).map { "${it}月" })
        }

        monthWheel.selectedItemPosition =
            monthWheel.data.indexOf("${selectedMonth}月")

        refreshDays()
    }

    /**
     * Example: choosing February 2024 away from both bounds lists 1..29, and a selected 31 then
     * becomes 29 through the minOf step below.
     */
    private fun refreshDays() {
        when {
            // Days are limited by the min only when both the year and the month equal the min. The
            // upper end comes from the month's real length, or maxDay in the max month.
            selectedYear == minYear && selectedMonth == minMonth -> {
                // atMax covers a range whose min and max fall in the same month, where both ends
                // of the day list are cut.
                val atMax = selectedYear == maxYear && selectedMonth == maxMonth
                selectedDay = when {
                    selectedDay <= minDay -> minDay
                    atMax && selectedDay >= maxDay -> maxDay
                    else -> selectedDay
                }
                dayWheel.setData((minDay..if (atMax) maxDay else getDaysInMonth(selectedYear, selectedMonth)).map { "${it}日" })
            }
            selectedYear == maxYear && selectedMonth == maxMonth -> {
                selectedDay = when {
                    selectedDay >= maxDay -> maxDay
                    else -> selectedDay
                }
                dayWheel.setData((1..maxDay).map { "${it}日" })
            }
            else -> dayWheel.setData((1..getDaysInMonth(selectedYear, selectedMonth)).map { "${it}日" })
        }
        // A day past the end of the new month (31 after switching to a 30-day month) becomes its
        // last day, so the result does not roll into the next month.
        selectedDay = minOf(selectedDay, getDaysInMonth(selectedYear, selectedMonth))

        dayWheel.selectedItemPosition =
            dayWheel.data.indexOf("${selectedDay}日")

        refreshHours()
    }

    /**
     * @return 返回 [actualYear] 对应的年 [month] 对应的月份一共有多少天。例如：1990 年 4 月一共有 30 天。
     */
    private fun getDaysInMonth(actualYear: Int, month: Int): Int {
        // This overwrites the shared Calendar, so no caller may rely on fields set in it before
        // the call.
        calendar.clear()
        calendar[Calendar.YEAR] = actualYear
        calendar[Calendar.MONTH] = month - 1
        // With only the year and month set, getActualMaximum gives the month length, e.g. 29 for
        // February 2024 and 28 for February 2023.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    /**
     * Hours are cut at minHour only on the exact min day and at maxHour only on the exact max day;
     * every other day offers 0-23. Example: with min 2020-03-15 08:30, selecting 2020-03-15 while
     * hour 5 is chosen gives the list 8..23 and hour 8.
     */
    private fun refreshHours() {
        when {
            selectedYear == minYear && selectedMonth == minMonth && selectedDay == minDay -> {
                val atMax = selectedYear == maxYear && selectedMonth == maxMonth && selectedDay == maxDay
                selectedHour = when {
                    selectedHour <= minHour -> minHour
                    atMax && selectedHour >= maxHour -> maxHour
                    else -> selectedHour
                }
                hourWheel.setData((minHour..if (atMax) maxHour else 23).map { "${it}时" })
            }
            selectedYear == maxYear && selectedMonth == maxMonth && selectedDay == maxDay -> {
                selectedHour = when {
                    selectedHour >= maxHour -> maxHour
                    else -> selectedHour
                }
                hourWheel.setData((0..maxHour).map { "${it}时" })
            }
            else -> hourWheel.setData((0..23).map { "${it}时" })
        }

        hourWheel.selectedItemPosition =
            hourWheel.data.indexOf("${selectedHour}时")

        refreshMinutes()
    }

    /**
     * Same pattern as hours, one level down: minutes are cut only when year, month, day and hour
     * all match a bound. This is the end of the cascade.
     */
    private fun refreshMinutes() {
        when {
            selectedYear == minYear && selectedMonth == minMonth && selectedDay == minDay && selectedHour == minHour -> {
                val atMax = selectedYear == maxYear && selectedMonth == maxMonth && selectedDay == maxDay && selectedHour == maxHour
                selectedMinute = when {
                    selectedMinute <= minMinute -> minMinute
                    atMax && selectedMinute >= maxMinute -> maxMinute
                    else -> selectedMinute
                }
                minuteWheel.setData((minMinute..if (atMax) maxMinute else 59).map { "${it}分" })
            }
            selectedYear == maxYear && selectedMonth == maxMonth && selectedDay == maxDay && selectedHour == maxHour -> {
                selectedMinute = when {
                    selectedMinute >= maxMinute -> maxMinute
                    else -> selectedMinute
                }
                minuteWheel.setData((0..maxMinute).map { "${it}分" })
            }
            else -> minuteWheel.setData((0..59).map { "${it}分" })
        }

        minuteWheel.selectedItemPosition =
            minuteWheel.data.indexOf("${selectedMinute}分")
    }

    /**
     * Scratch Calendar shared by every method. It is declared before init, so it already exists
     * when the listeners set up there first fire.
     */
    private val calendar: Calendar = Calendar.getInstance()

    /**
     * Lays out the wheels at equal widths and wires each listener to update its field and refresh
     * the levels below it.
     */
    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_HORIZONTAL
        val padding = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            12f,
            AppContextHolder.context.resources.displayMetrics
        )
        setPaddingRelative(padding.toInt(), 0, padding.toInt(), 0)
        // For example, on a 1080 px screen at density 3, the padding is 36 px on each side, giving
        // (1080 - 72) / 5 = 201 px per wheel.
        val itemWidth = ((AppUtils.getScreenWidth() - padding * 2) / 5).toInt()
        addView(yearWheel, itemWidth, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(monthWheel, itemWidth, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(dayWheel, itemWidth, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(hourWheel, itemWidth, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(minuteWheel, itemWidth, ViewGroup.LayoutParams.MATCH_PARENT)

        // Every wheel gets the same look: five visible rows, a flat wheel, and the primary color
        // on the selected row.
        yearWheel.visibleItems = 5
        yearWheel.setLineSpacing(25.0f, true)
        yearWheel.isCurved = false
        yearWheel.setTextSize(18.0f, true)
        yearWheel.setTypeface(Typeface.DEFAULT, false)
        yearWheel.refractRatio = 1.0f
        yearWheel.setSelectedItemTextColorRes(R.color.colorPrimary)
        yearWheel.setNormalItemTextColorRes(R.color.colorTextSecond)
        // A year change reclamps the year and rebuilds months, days, hours and minutes, since
        // every bound check below depends on the year.
        yearWheel.setOnItemSelectedListener { _, data, _ ->
            selectedYear = data.removeSuffix("年").parseIntOrDefault()
            refreshYears()
        }

        monthWheel.visibleItems = 5
        monthWheel.setLineSpacing(25.0f, true)
        monthWheel.isCurved = false
        monthWheel.setTextSize(18.0f, true)
        monthWheel.setTypeface(Typeface.DEFAULT, false)
        monthWheel.refractRatio = 1.0f
        monthWheel.setSelectedItemTextColorRes(R.color.colorPrimary)
        monthWheel.setNormalItemTextColorRes(R.color.colorTextSecond)
        // Re-running refreshMonths rebuilds the days as well, which also corrects a day beyond the
        // new month's length.
        monthWheel.setOnItemSelectedListener { _, data, _ ->
            selectedMonth = data.removeSuffix("月").parseIntOrDefault()
            refreshMonths()
        }

        dayWheel.visibleItems = 5
        dayWheel.setLineSpacing(25.0f, true)
        dayWheel.isCurved = false
        dayWheel.setTextSize(18.0f, true)
        dayWheel.setTypeface(Typeface.DEFAULT, false)
        dayWheel.refractRatio = 1.0f
        dayWheel.setSelectedItemTextColorRes(R.color.colorPrimary)
        dayWheel.setNormalItemTextColorRes(R.color.colorTextSecond)
        // A day change only rebuilds hours and minutes, because the day list itself depends only
        // on the year and month.
        dayWheel.setOnItemSelectedListener { _, data, _ ->
            selectedDay = data.removeSuffix("日").parseIntOrDefault()
            refreshHours()
        }

        hourWheel.visibleItems = 5
        hourWheel.setLineSpacing(25.0f, true)
        hourWheel.isCurved = false
        hourWheel.setTextSize(18.0f, true)
        hourWheel.setTypeface(Typeface.DEFAULT, false)
        hourWheel.refractRatio = 1.0f
        hourWheel.setSelectedItemTextColorRes(R.color.colorPrimary)
        hourWheel.setNormalItemTextColorRes(R.color.colorTextSecond)
        hourWheel.setOnItemSelectedListener { _, data, _ ->
            selectedHour = data.removeSuffix("时").parseIntOrDefault()
            refreshMinutes()
        }

        minuteWheel.visibleItems = 5
        minuteWheel.setLineSpacing(25.0f, true)
        minuteWheel.isCurved = false
        minuteWheel.setTextSize(18.0f, true)
        minuteWheel.setTypeface(Typeface.DEFAULT, false)
        minuteWheel.refractRatio = 1.0f
        minuteWheel.setSelectedItemTextColorRes(R.color.colorPrimary)
        minuteWheel.setNormalItemTextColorRes(R.color.colorTextSecond)
        // The minute is the finest field, so there is nothing below it to refresh.
        minuteWheel.setOnItemSelectedListener { _, data, _ ->
            selectedMinute = data.removeSuffix("分").parseIntOrDefault()
        }
    }

}
