/*
 * Adds no members of its own and only passes the SavedStateHandle to DefaultErrorViewModel.
 */
package app.live3

import androidx.lifecycle.SavedStateHandle
import app.base.DefaultErrorViewModel

class MineViewModel(state: SavedStateHandle) : DefaultErrorViewModel(state)
