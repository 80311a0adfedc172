/*
 * Carries the liveId and playUrl navigation arguments and rebuilds them from a Bundle, using the
 * same keys that LiveReplayDirections writes. fromBundle checks liveId first, then playUrl. Either
 * one missing or null throws IllegalArgumentException, so the first bad key decides the message.
 */
package app.live.goods

import android.os.Bundle
import androidx.navigation.NavArgs

class LiveReplayArgs(
    val liveId: String,
    val playUrl: String,
) : NavArgs {
  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is LiveReplayArgs) return false
    if (liveId != other.liveId) return false
    if (playUrl != other.playUrl) return false
    return true
  }

  /**
   * Combines both fields as 31 * hash(liveId) + hash(playUrl), so args with equal fields, as
   * equals requires, hash alike, while swapping the two values usually changes the hash.
   */
  public override fun hashCode(): Int {
    var result = liveId.hashCode()
    result = 31 * result + playUrl.hashCode()
    return result
  }

  public override fun toString(): String {
    return "LiveReplayFragmentArgs(" + "liveId=" + liveId + ", " + "playUrl=" + playUrl + ")"
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): LiveReplayArgs {
      bundle.setClassLoader(LiveReplayArgs::class.java.classLoader)
      val __liveId : String?
      if (bundle.containsKey("liveId")) {
        __liveId = bundle.getString("liveId")
        if (__liveId == null) {
          throw IllegalArgumentException("Argument \"liveId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"liveId\" is missing and does not have an android:defaultValue")
      }
      // Reached only after liveId has passed both checks.
      val __playUrl : String?
      if (bundle.containsKey("playUrl")) {
        __playUrl = bundle.getString("playUrl")
        if (__playUrl == null) {
          throw IllegalArgumentException("Argument \"playUrl\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"playUrl\" is missing and does not have an android:defaultValue")
      }
      return LiveReplayArgs(__liveId, __playUrl)
    }
  }
}
