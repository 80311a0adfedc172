/*
 * Builds argument-free NavDirections for the to_live_action navigation action.
 */
package app.live2

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ixsalio.android.live.R

class LiveDirections {
    companion object {
        fun toLiveAction(): NavDirections = ActionOnlyNavDirections(R.id.to_live_action)
    }
}
