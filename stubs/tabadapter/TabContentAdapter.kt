// Part of the KDTabLayout stand-in (see github/xuqk/kdtablayout/KDTabLayout.kt): what the tab
// layout builds its tabs and indicator from.
package tabadapter

import github.xuqk.kdtablayout.widget.KDTab
import ui.tabs.TabIndicator

abstract class TabContentAdapter {
    abstract fun getCount(): Int

    abstract fun createTab(position: Int): KDTab

    open fun createIndicator(): TabIndicator? = null
}
