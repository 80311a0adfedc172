// Stand-in for the zyyoona7 WheelView library, which is not served here: the members
// DateTimeWheelPicker calls. It keeps its data and selected position, reports a new selection to
// its listener, draws the visible items with the selected one in the middle, and moves the
// selection with a vertical drag.
package com.zyyoona7.wheel

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import kotlin.math.roundToInt

class WheelView<T>(context: Context) : View(context) {

    fun interface OnItemSelectedListener<T> {
        fun onItemSelected(wheelView: WheelView<T>, data: T, position: Int)
    }

    var data: List<T> = emptyList()
        private set
    var visibleItems = 5
    /**
     * Not read when drawing here; the library draws a curved wheel when set.
     */
    var isCurved = false
    var refractRatio = 1f

    private var lineSpacing = 0f
    private var selectedColor = 0xff000000.toInt()
    private var normalColor = 0xff999999.toInt()
    private var listener: OnItemSelectedListener<T>? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private var downY = 0f

    private var position = 0

    /** Selecting an item tells the listener; new data that no longer holds the position resets it quietly. */
    var selectedItemPosition: Int
        get() = position
        set(value) {
            if (value !in data.indices || value == position) return
            position = value
            invalidate()
            listener?.onItemSelected(this, data[value], value)
        }

    fun setData(data: List<T>) {
        this.data = data
        if (position !in data.indices) position = 0
        invalidate()
    }

    /** Line spacing, in dp when isDp. */
    fun setLineSpacing(spacing: Float, isDp: Boolean) {
        lineSpacing = if (isDp) dp(spacing) else spacing
    }

    /** Text size, in sp when isSp. */
    fun setTextSize(size: Float, isSp: Boolean) {
        paint.textSize = if (isSp) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, resources.displayMetrics) else size
    }

    /**
     * isBoldForSelectedItem is ignored here; the library draws the selected item bold when it is
     * set.
     */
    fun setTypeface(typeface: Typeface, isBoldForSelectedItem: Boolean) {
        paint.typeface = typeface
    }

    fun setSelectedItemTextColorRes(colorRes: Int) {
        selectedColor = ContextCompat.getColor(context, colorRes)
    }

    fun setNormalItemTextColorRes(colorRes: Int) {
        normalColor = ContextCompat.getColor(context, colorRes)
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener<T>) {
        this.listener = listener
    }

    private fun dp(value: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)

    private fun itemHeight() = paint.textSize + lineSpacing

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize((itemHeight() * visibleItems).roundToInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        val middle = visibleItems / 2
        for (row in 0 until visibleItems) {
            val index = selectedItemPosition - middle + row
            if (index !in data.indices) continue
            paint.color = if (index == selectedItemPosition) selectedColor else normalColor
            canvas.drawText(data[index].toString(), width / 2f, itemHeight() * (row + 0.5f) + paint.textSize / 3, paint)
        }
    }

    /**
     * The selection only jumps on release here; the library scrolls with the finger and flings.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> downY = event.y
            MotionEvent.ACTION_UP -> {
                val steps = ((downY - event.y) / itemHeight()).roundToInt()
                selectedItemPosition = (selectedItemPosition + steps).coerceIn(0, (data.size - 1).coerceAtLeast(0))
            }
        }
        return true
    }
}
