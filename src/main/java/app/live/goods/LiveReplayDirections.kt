/*
 * Builds the navigation action named by R.id.action_to_LiveReplayFragment. The factory returns a
 * NavDirections whose Bundle holds liveId and playUrl under the keys that
 * LiveReplayArgs.fromBundle reads.
 */
package app.live.goods

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ixsalio.android.live.R

public class LiveReplayDirections private constructor() {
  private data class ActionToLiveReplayFragment(
    public val liveId: String,
    public val playUrl: String,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_to_LiveReplayFragment

    public override fun getArguments(): Bundle {
        // A new Bundle is built on each call, so changing one returned Bundle does not affect
        // later ones.
        val result = Bundle()
        result.putString("liveId", this.liveId)
        result.putString("playUrl", this.playUrl)
        return result
      }
  }

  public companion object LiveReplayDirectionsFactory {
    public fun actionToLiveReplayFragment(liveId: String, playUrl: String): NavDirections =
        ActionToLiveReplayFragment(liveId, playUrl)
  }
}
