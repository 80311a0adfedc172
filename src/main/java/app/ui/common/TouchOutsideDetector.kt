/*
 * Decides whether a touch-down landed outside every registered view. It compares the event's raw
 * screen coordinates with each visible view's on-screen bounds. One location array and one Rect
 * are reused, so each check overwrites them.
 */
package app.ui.common

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View

class TouchOutsideDetector(
    private val filterViews: MutableSet<View> = mutableSetOf()
) {

    private val location = IntArray(2)
    private val visibleRect = Rect()

    /**
     * Returns the live set, so adding or removing views changes what later checks test.
     */
    fun getFilterViews(): MutableSet<View> = filterViews

    /**
     * Only ACTION_DOWN can return true; a null event or any other action gives false, and with an
     * empty set every down counts as outside.
     */
    fun isOutsideTouch(event: MotionEvent?): Boolean {
        return event?.run {
            if (action == MotionEvent.ACTION_DOWN) {
                !filterViews.any { filterView -> isTouchInside(filterView, event) }
            } else false
        } ?: false
    }

    fun isTouchInside(view: View, event: MotionEvent): Boolean {
        // INVISIBLE and GONE views never count as touched.
        return if (view.visibility != View.VISIBLE) false
        else {
            // Screen coordinates, as the raw coordinates of the event are.
            view.getLocationOnScreen(location)
            visibleRect.left = location[0]
            visibleRect.top = location[1]
            visibleRect.right = visibleRect.left + view.width
            visibleRect.bottom = visibleRect.top + view.height
            // Rect.contains includes the left and top edges but excludes the right and bottom
            // edges. For example, a 50x30 view at (100,200) spans 100–150 by 200–230, so a touch
            // at (150,210) is outside.
            visibleRect.contains(event.rawX.toInt(), event.rawY.toInt())
        }
    }

}
