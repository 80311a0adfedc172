package app.live3

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class LiveListDirections {

    companion object {
        fun bookingAction(): NavDirections =
            ActionOnlyNavDirections(R.id.action_listFragment_to_homeFragment)
    }
}
