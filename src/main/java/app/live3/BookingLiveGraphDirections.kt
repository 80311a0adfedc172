/*
 * Builds the navigation action to the booking live graph. createAction wraps both arguments in a
 * private NavDirections, which packs them into a Bundle under the keys "forBooking" and "liveId".
 */
package app.live3

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ixsalio.android.live.R

class BookingLiveGraphDirections private constructor() {
    private data class ActionToBookingLiveGraph(
        val forBooking: Boolean = true,
        val liveId: String? = null
    ) : NavDirections {
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putBoolean("forBooking", this.forBooking)
            // A null liveId is still stored under its key, with a null value.
            result.putString("liveId", this.liveId)
            return result
        }

        override fun getActionId(): Int = R.id.action_to_bookingLiveGraph
    }

    companion object {
        fun createAction(forBooking: Boolean, liveId: String?): NavDirections =
            ActionToBookingLiveGraph(forBooking, liveId)
    }
}
