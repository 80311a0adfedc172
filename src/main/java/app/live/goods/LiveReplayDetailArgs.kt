/*
 * Carries one liveId navigation argument, the same shape as LiveArgs but a separate type, so
 * equals never matches a LiveArgs holding the same id. fromBundle throws IllegalArgumentException
 * when liveId is missing or stored as null.
 */
package app.live.goods

import android.os.Bundle
import androidx.navigation.NavArgs

class LiveReplayDetailArgs(
    val liveId: String,
) : NavArgs {
  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is LiveReplayDetailArgs) return false
    if (liveId != other.liveId) return false
    return true
  }

  public override fun hashCode(): Int {
    // Hash is just liveId's hash, matching equals, which compares only liveId.
    var result = liveId.hashCode()
    return result
  }

  public override fun toString(): String {
    return "LiveReplayDetailFragmentArgs(" + "liveId=" + liveId + ")"
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): LiveReplayDetailArgs {
      bundle.setClassLoader(LiveReplayDetailArgs::class.java.classLoader)
      val __liveId : String?
      if (bundle.containsKey("liveId")) {
        __liveId = bundle.getString("liveId")
        if (__liveId == null) {
          throw IllegalArgumentException("Argument \"liveId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"liveId\" is missing and does not have an android:defaultValue")
      }
      return LiveReplayDetailArgs(__liveId)
    }
  }
}
