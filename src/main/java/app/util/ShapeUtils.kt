package app.util

import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import app.base.AppContextHolder

/**
 * Rounded backgrounds drawn in code: a solid colour, or a gradient from startColor to endColor
 * along the GradientDrawable.Orientation with the given ordinal. The radius is in dp.
 */
object ShapeUtils {
    fun createShape(
        radius: Float = 0f,
        solidColor: Int? = null,
        startColor: Int = 0,
        endColor: Int = 0,
        orientation: Int = 0
    ): GradientDrawable = GradientDrawable().apply {
        cornerRadius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, radius, AppContextHolder.appContext().resources.displayMetrics
        )
        if (solidColor != null) {
            setColor(solidColor)
        } else {
            this.orientation = GradientDrawable.Orientation.values()[orientation]
            colors = intArrayOf(startColor, endColor)
        }
    }
}
