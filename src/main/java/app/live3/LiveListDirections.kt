/*
 * Builds navigation actions without arguments for the live list screen, each wrapping one fixed
 * action id.
 */
package app.live3

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ixsalio.android.live.R

class LiveListDirections {

    companion object {
        fun bookingAction(): NavDirections =
            ActionOnlyNavDirections(R.id.action_listFragment_to_homeFragment)

        fun about(): NavDirections = ActionOnlyNavDirections(R.id.action_to_about)
    }
}
