/*
 * Holds four fixed tab titles (all, live now, upcoming, replay); tabTitles returns that same list
 * instance, not a copy.
 */
package app.live

import androidx.lifecycle.SavedStateHandle
import app.base.DefaultErrorViewModel

/**
 * 列表标签
 */
class LiveTabViewModel(state: SavedStateHandle) : DefaultErrorViewModel(state) {
    private var tabs = arrayListOf("全部", "直播中", "预告", "回放")

    val tabTitles: ArrayList<String>
        get() = tabs
}
