/*
 * Carries the single liveId navigation argument and rebuilds it from a Bundle. fromBundle is
 * strict: a missing key or a null value both throw IllegalArgumentException, so a caller must put
 * a non-null string under liveId. Equality and hash depend on liveId alone.
 */
package app.live.goods

import android.os.Bundle
import androidx.navigation.NavArgs

class LiveArgs(
    val liveId: String,
) : NavArgs {
  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is LiveArgs) return false
    if (liveId != other.liveId) return false
    return true
  }

  public override fun hashCode(): Int {
    var result = liveId.hashCode()
    return result
  }

  public override fun toString(): String {
    return "LiveFragmentArgs(" + "liveId=" + liveId + ")"
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): LiveArgs {
      bundle.setClassLoader(LiveArgs::class.java.classLoader)
      val __liveId : String?
      if (bundle.containsKey("liveId")) {
        __liveId = bundle.getString("liveId")
        // containsKey alone is not enough; a key stored with a null value is rejected here.
        if (__liveId == null) {
          throw IllegalArgumentException("Argument \"liveId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"liveId\" is missing and does not have an android:defaultValue")
      }
      return LiveArgs(__liveId)
    }
  }
}
