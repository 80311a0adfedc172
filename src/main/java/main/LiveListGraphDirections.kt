/*
 * Builds a navigation action in the live list graph that carries no arguments.
 */
package main

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ixsalio.android.live.R

object LiveListGraphDirections {
    /** Back to the bookings list. */
    fun actionToList(): NavDirections = ActionOnlyNavDirections(R.id.action_to_list)
}
