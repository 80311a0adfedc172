/*
 * Navigation arguments read from a Bundle; forBooking defaults to true and liveId to null when a
 * key is absent.
 */
package app.live2

import android.os.Bundle
import androidx.navigation.NavArgs

data class LiveBookingFragmentArgs(
    val forBooking: Boolean = true,
    val liveId: String? = null
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LiveBookingFragmentArgs {
            bundle.classLoader = LiveBookingFragmentArgs::class.java.classLoader
            // The containsKey checks keep these defaults for any missing key.
            return LiveBookingFragmentArgs(
                if (bundle.containsKey("forBooking")) bundle.getBoolean("forBooking") else true,
                if (bundle.containsKey("liveId")) bundle.getString("liveId") else null
            )
        }
    }
}
