package nav

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ixsalio.android.live.R

/**
 * Directions to the screens reached from several places.
 */
object RouteProvider {
    private class Route(private val actionId: Int, private val arguments: Bundle) : NavDirections {
        override fun getActionId(): Int = actionId
        override fun getArguments(): Bundle = arguments
    }

    fun toSimpleWeb(url: String): NavDirections =
        Route(R.id.action_to_simple_web, Bundle().apply { putString("url", url) })

    /** The vendor list; forLogin is true right after login, false when the vendor is changed. */
    fun chooseVendorToMain(forLogin: Boolean): NavDirections =
        Route(R.id.action_to_choose_vendor, Bundle().apply { putBoolean("forLogin", forLogin) })

    fun toLiveReplayDetail(liveId: String): NavDirections =
        Route(R.id.action_to_replay_detail, Bundle().apply { putString("liveId", liveId) })
}
