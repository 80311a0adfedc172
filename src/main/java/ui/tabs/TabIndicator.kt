package ui.tabs

import android.graphics.Canvas
import github.xuqk.kdtablayout.KDTabLayout

/**
 * @description: 指示器
 */
abstract class TabIndicator(val tabLayout: KDTabLayout) {
    /**
     * 重置指示器
     */
    abstract fun reset()

    /**
     * 画指示器
     */
    abstract fun draw(canvas: Canvas)

    /**
     * tab(指示器)滚动
     *
     * @param position         当前索引
     * @param positionOffsetPx 偏移像素
     * @param positionOffset   偏移比例
     */
    abstract fun onPageScrolled(position: Int, positionOffsetPx: Int, positionOffset: Float)

    /**
     * 获取指示器宽度
     */
    abstract fun getIndicatorWidth(): Int

    /**
     * 获取指示器高度
     */
    abstract fun getIndicatorHeight(): Int

    /**
     * 刷新TabLayout
     */
    fun refreshTabLayout() {
        // Posting the redraw allows calls from threads other than the UI thread.
        tabLayout.postInvalidate()
    }
}
