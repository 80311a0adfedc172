/*
 * Checks that PaddedTextSpan, measured and then drawn for characters 3 to 5 of a line, starts its
 * rounded background at the x the layout gives it and draws its text at its own size rather than
 * at the line paint's 40 px.
 */
package span

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.TypedValue
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PaddedTextSpanTest {

    @Test
    fun aLabelAfterOtherTextDrawsItsBackgroundFromItsOwnStartAndItsTextAtItsOwnSize() {
        val span = PaddedTextSpan(2f, 10f, 5f, Color.RED, 2f)
        val text = "价格 新品"
        // Characters 3 to 5 are the label 新品; indices 0 to 2 hold the text before it and a space.
        span.getSize(Paint().apply { textSize = 40f }, text, 3, 5, null)
        var left = -1f
        var size = -1f
        val canvas = object : Canvas() {
            override fun drawRoundRect(l: Float, t: Float, r: Float, b: Float, rx: Float, ry: Float, paint: Paint) { left = l }
            override fun drawText(s: String, x: Float, y: Float, paint: Paint) { size = paint.textSize }
        }
        // The layout draws with a paint of the line's own style.
        span.draw(canvas, text, 3, 5, 100f, 0, 30, 40, Paint().apply { textSize = 40f })
        val metrics = RuntimeEnvironment.getApplication().resources.displayMetrics
        // The background must start at the draw call's x of 100. The text must be drawn at 10 sp
        // converted with the device's display metrics, the only 10 among the span's arguments,
        // rather than at 40 px.
        assertEquals(100f to TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f, metrics), left to size)
    }
}
