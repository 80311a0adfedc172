/*
 * Holds four fixed status tab titles; tabTitles returns the backing list itself, not a copy.
 */
package app.live3

import androidx.lifecycle.SavedStateHandle
import app.base.DefaultErrorViewModel

class StatusTabsViewModel(state: SavedStateHandle) : DefaultErrorViewModel(state) {
    private val tabs = arrayListOf("全部", "待审核", "审核失败", "预告")
    val tabTitles: ArrayList<String> get() = tabs
}
