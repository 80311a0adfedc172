// Stand-in for the KDTabLayout library (github.xuqk.kdtablayout), which is not served here, written
// to fit the partial copies the app holds (KDTab, KDColorMorphingTextTab, ui.tabs.TabIndicator): a
// row of tabs made by a TabContentAdapter, kept in step with a ViewPager, with the adapter's
// indicator drawn under the selected tab.
package github.xuqk.kdtablayout

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import github.xuqk.kdtablayout.widget.KDTab
import tabadapter.TabContentAdapter
import ui.tabs.TabIndicator

class KDTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /** 1: tabs take their own width; 2: tabs share the width by their weights. */
    var tabMode = 1

    var indicator: TabIndicator? = null
        private set

    var currentItem = 0
        private set

    private var viewPager: ViewPager? = null

    var contentAdapter: TabContentAdapter? = null
        set(value) {
            field = value
            removeAllViews()
            value ?: return
            for (position in 0 until value.getCount()) {
                val tab = value.createTab(position)
                val params = if (tabMode == 2) LayoutParams(0, LayoutParams.MATCH_PARENT, tab.weight.toFloat())
                else LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
                addView(tab, params)
                tab.onInit()
                if (!tab.hasOnClickListeners()) tab.setOnClickListener { viewPager?.currentItem = position }
            }
            indicator = value.createIndicator()
            select(currentItem)
        }

    init {
        orientation = HORIZONTAL
        setWillNotDraw(false)
    }

    fun getTab(position: Int): KDTab? = getChildAt(position) as? KDTab

    fun setViewPager(pager: ViewPager) {
        viewPager = pager
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                getTab(position)?.onOffsetChanged(1 - positionOffset, position == currentItem)
                getTab(position + 1)?.onOffsetChanged(positionOffset, position + 1 == currentItem)
                indicator?.onPageScrolled(position, positionOffsetPixels, positionOffset)
                invalidate()
            }

            override fun onPageSelected(position: Int) {
                select(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        select(pager.currentItem)
    }

    private fun select(position: Int) {
        currentItem = position
        for (index in 0 until childCount) {
            val tab = getTab(index) ?: continue
            if (index == position) tab.onSelected() else tab.onDeselected()
            tab.onOffsetChanged(if (index == position) 1f else 0f, index == position)
        }
        indicator?.onPageScrolled(position, 0, 0f)
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        indicator?.draw(canvas)
    }
}
