/*
 * Holds the fixed titles of three replay tabs.
 */
package app.live3

import androidx.lifecycle.SavedStateHandle
import app.base.DefaultErrorViewModel

class ReplayTabViewModel(state: SavedStateHandle) : DefaultErrorViewModel(state) {

    private val tabs = arrayListOf("全部", "直播中", "回放")

    /**
     * Returns the same list instance, so a caller's edits change the tabs.
     */
    val tabTitles: ArrayList<String> get() = tabs

}
