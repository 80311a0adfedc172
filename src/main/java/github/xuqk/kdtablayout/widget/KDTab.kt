/*
 * Base view for a single tab that draws a background and then a foreground through overridable
 * hooks. It leaves initialisation, selection and offset callbacks to subclasses. The shared paint
 * and contentRect are available to subclasses for their drawing. Measurement always takes the spec
 * sizes exactly.
 */
package github.xuqk.kdtablayout.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.widget.FrameLayout
import ui.tabs.Badge

abstract class KDTab(context: Context) : FrameLayout(context) {

    val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    val contentRect = Rect()

    /**
     * tab上的badge
     */
    var badge: Badge? = null
        // 设置时不做任何处理
        set(value) {}

    /**
     * tab的水平方向边距
     */
    var horizontalPadding: Float = 0f

    /**
     * tab的权重
     */
    var weight: Int = 1

    init {
        // FrameLayout skips onDraw by default, and clearing this flag lets onDraw and both draw
        // hooks run.
        setWillNotDraw(false)
    }

    abstract fun onInit()

    /**
     * tab的选中状态
     */
    abstract fun onSelected()
    abstract fun onDeselected()

    /**
     * tab的选中偏移变化
     * 可用于动画控制
     */
    abstract fun onOffsetChanged(offset: Float, isSelected: Boolean)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawBackground(canvas)
        drawForeground(canvas)
    }

    /**
     * 绘制背景
     */
    open fun drawBackground(canvas: Canvas) {

    }

    /**
     * 绘制前景
     */
    open fun drawForeground(canvas: Canvas) {

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Replaces what super measured with the raw spec sizes, so an UNSPECIFIED spec of size 0
        // yields zero.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec))
    }

}
