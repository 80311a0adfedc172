/*
 * ReplacementSpan that draws white text on a solid rounded rectangle of backgroundColor. getSize
 * records the text width plus padding on both sides in measuredWidth and returns that plus margin.
 * draw reads measuredWidth for the rectangle width, so it depends on getSize having run for this
 * text. textSize is in sp, and padding, margin and cornerRadius are in dp.
 */
package span

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.style.ReplacementSpan
import android.util.TypedValue
import app.base.AppContextHolder
import kotlin.math.ceil

class PaddedTextSpan(
    val padding: Float,
    val textSize: Float,
    val margin: Float,
    val backgroundColor: Int,
    val cornerRadius: Float
) : ReplacementSpan() {

    private var measuredWidth = 0

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        if (text == null) {
            return
        }
        paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, AppContextHolder.appContext().resources.displayMetrics)

        // 计算文本的背景位置
        val fontMetrics = paint.fontMetrics
        // The vertical center is taken as bottom/2, not relative to top, and then nudged 1dp down.
        val baselineY = (fontMetrics.descent - fontMetrics.ascent) / 2f - fontMetrics.descent + bottom / 2f + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, AppContextHolder.appContext().resources.displayMetrics)

        // 绘制背景
        val bgTop = baselineY + fontMetrics.top
        // The rectangle's height is the font's top-to-bottom extent at textSize, with no extra
        // vertical padding.
        val bgBottom = baselineY + fontMetrics.bottom
        paint.color = backgroundColor
        // The background spans the span's own width from x.
        canvas.drawRoundRect(
            x,
            bgTop,
            x + measuredWidth,
            bgBottom,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cornerRadius, AppContextHolder.appContext().resources.displayMetrics),
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cornerRadius, AppContextHolder.appContext().resources.displayMetrics),
            paint
        )

        // 绘制文本
        paint.color = Color.WHITE
        // The text starts padding dp inside the rectangle's left edge. Because measuredWidth
        // includes the padding twice, the same gap remains on the right.
        canvas.drawText(text.subSequence(start, end).toString(), x + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, AppContextHolder.appContext().resources.displayMetrics), baselineY, paint)
    }

    /**
     * textSize is applied to the paint here and again in draw.
     */
    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        if (text == null) {
            return 0
        }
        val spTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, AppContextHolder.appContext().resources.displayMetrics)
        paint.textSize = spTextSize

        val textWidth = ceil(paint.measureText(text.subSequence(start, end).toString(), 0, end - start)).toFloat() + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, AppContextHolder.appContext().resources.displayMetrics) * 2
        // Example at density 3: text of 40.2 px rounds to 41, and 4dp of padding adds 12 px per
        // side, so measuredWidth = 65.
        measuredWidth = textWidth.toInt()

        // The margin is converted and truncated separately and leaves a gap after the rectangle.
        // With 2dp at density 3 the result is 65 + 6 = 71. fm is left unchanged.
        return measuredWidth + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin, AppContextHolder.appContext().resources.displayMetrics).toInt()
    }
}
