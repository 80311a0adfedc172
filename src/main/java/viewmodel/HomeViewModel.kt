package viewmodel

import androidx.lifecycle.SavedStateHandle
import app.base.DefaultErrorViewModel
import app.ui.common.IntLiveData

/**
 * The home shell: the selected tab (0 home, 1 lives, 2 mine).
 */
class HomeViewModel(state: SavedStateHandle) : DefaultErrorViewModel(state) {
    /**
     * Starts at 0, the home tab.
     */
    val pickerCount = IntLiveData(0)
}
