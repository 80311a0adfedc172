// Part of the KDTabLayout stand-in (see github/xuqk/kdtablayout/KDTabLayout.kt): a rounded bar
// under the selected tab that slides with the pager.
package lineindicator

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.TypedValue
import github.xuqk.kdtablayout.KDTabLayout
import ui.tabs.TabIndicator

class LinearTabIndicator(tabLayout: KDTabLayout) : TabIndicator(tabLayout) {
    /** 0: as wide as the tab; 1: the fixed width below. */
    var mode = 0
    var width = 20f
    var height = 4f
    var radius = 2f
    var color = 0xff000000.toInt()

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private var position = 0
    private var offset = 0f

    private fun dp(value: Float) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, tabLayout.resources.displayMetrics)

    override fun reset() {
        position = 0
        offset = 0f
    }

    override fun draw(canvas: Canvas) {
        val tab = tabLayout.getChildAt(position) ?: return
        val next = tabLayout.getChildAt(position + 1)
        val center = tab.left + tab.width / 2f +
            (if (next != null) (next.left + next.width / 2f - tab.left - tab.width / 2f) * offset else 0f)
        val half = (if (mode == 1) dp(width) else tab.width.toFloat()) / 2
        rect.set(center - half, tabLayout.height - dp(height), center + half, tabLayout.height.toFloat())
        paint.color = color
        canvas.drawRoundRect(rect, dp(radius), dp(radius), paint)
    }

    override fun onPageScrolled(position: Int, positionOffsetPx: Int, positionOffset: Float) {
        this.position = position
        this.offset = positionOffset
        refreshTabLayout()
    }

    override fun getIndicatorWidth(): Int = dp(width).toInt()

    override fun getIndicatorHeight(): Int = dp(height).toInt()
}
