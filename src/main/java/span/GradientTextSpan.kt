/*
 * ReplacementSpan that draws its text on a rounded rectangle filled with a linear gradient.
 * getSize measures the text at textSize (sp), then stores that width plus twice textOffset in
 * measuredWidth. draw reuses that field, so getSize must run first. horizontalPadding, textOffset,
 * extraSpacing and cornerRadius are in dp and are converted through the application context's
 * display metrics on every call. verticalPadding is applied as raw pixels.
 */
package span

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.text.style.ReplacementSpan
import android.util.TypedValue
import app.base.AppContextHolder
import kotlin.math.ceil

class GradientTextSpan(
    val verticalPadding: Float = 0f,
    val textOffset: Float = 0f,
    val textSize: Float = 0f,
    val horizontalPadding: Float = 0f,
    val extraSpacing: Float = 0f,
    val textColor: Int = Color.WHITE,
    val gradientStart: Int = 0xFFFF5780.toInt(),
    val gradientEnd: Int = 0xFFFF5780.toInt(),
    val cornerRadius: Float = 0f
) : ReplacementSpan() {

    /**
     * Pill width in pixels, written by getSize and read by draw. It stays 0 until getSize runs,
     * which gives a zero-width background.
     */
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

        // Sets the shared paint's size before reading font metrics, so the pill's height follows
        // textSize rather than the surrounding text.
        paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, AppContextHolder.appContext().resources.displayMetrics)

        // 计算文本的背景位置
        val fontMetrics = paint.fontMetrics
        // Centers the font box on bottom/2 and then shifts it 1dp down. Example: ascent -30,
        // descent 8, bottom 60 gives 38/2 - 8 + 30 = 41 px, plus 1dp.
        val baselineY = (fontMetrics.descent - fontMetrics.ascent) / 2f - fontMetrics.descent + bottom / 2f + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, AppContextHolder.appContext().resources.displayMetrics)  // Add a slight offset to the baseline

        // The gradient runs from the rectangle's top-left corner to its bottom-right corner and is
        // clamped beyond them. Both colors default to the same value, which gives a flat fill.
        paint.shader = LinearGradient(
            x + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, horizontalPadding, AppContextHolder.appContext().resources.displayMetrics),
            baselineY + fontMetrics.top - verticalPadding,
            x + measuredWidth + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, horizontalPadding, AppContextHolder.appContext().resources.displayMetrics),
            baselineY + fontMetrics.bottom + verticalPadding,
            gradientStart,
            gradientEnd,
            Shader.TileMode.CLAMP
        )

        // The rectangle starts horizontalPadding dp right of x and is measuredWidth wide.
        // Vertically it spans the font's top to bottom around baselineY, widened by
        // verticalPadding on each side.
        canvas.drawRoundRect(
            x + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, horizontalPadding, AppContextHolder.appContext().resources.displayMetrics),
            baselineY + fontMetrics.top - verticalPadding,
            x + measuredWidth + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, horizontalPadding, AppContextHolder.appContext().resources.displayMetrics),
            baselineY + fontMetrics.bottom + verticalPadding,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cornerRadius, AppContextHolder.appContext().resources.displayMetrics),
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cornerRadius, AppContextHolder.appContext().resources.displayMetrics),
            paint
        )

        paint.color = textColor
        // Without clearing the shader, the text would be painted with the gradient instead of
        // textColor.
        paint.shader = null  // Reset shader for text
        // The text starts at x plus horizontalPadding plus textOffset, so it sits textOffset
        // inside the pill's left edge. The pill also reserves textOffset on the right.
        canvas.drawText(
            text.subSequence(start, end).toString(),
            x + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, horizontalPadding, AppContextHolder.appContext().resources.displayMetrics) + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textOffset, AppContextHolder.appContext().resources.displayMetrics),
            baselineY,
            paint
        )
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        if (text == null) {
            return 0
        }

        paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, AppContextHolder.appContext().resources.displayMetrics)

        // Measures the whole span text and rounds it up to whole pixels.
        val textWidth = ceil(paint.measureText(text.subSequence(start, end).toString(), 0, end - start)).toFloat()
        // Example at density 2: text of 50.3 px rounds to 51, and a textOffset of 4dp adds 8 px
        // per side, so measuredWidth = 67.
        measuredWidth = (textWidth + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textOffset, AppContextHolder.appContext().resources.displayMetrics) * 2).toInt()

        // The returned advance adds extraSpacing and horizontalPadding in dp. Continuing the
        // example, 2dp and 3dp give 67 + 4 + 6 = 77. fm is not modified, so line height is
        // unchanged.
        return (measuredWidth + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, extraSpacing, AppContextHolder.appContext().resources.displayMetrics) + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, horizontalPadding, AppContextHolder.appContext().resources.displayMetrics)).toInt()
    }
}
