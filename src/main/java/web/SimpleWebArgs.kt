/*
 * Reads the simple web screen's required url argument out of a navigation Bundle.
 */
package web

import android.os.Bundle
import androidx.navigation.NavArgs

data class SimpleWebArgs(
    val url: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SimpleWebArgs {
            // Set before reading so the bundle unparcels with this class's loader.
            bundle.setClassLoader(SimpleWebArgs::class.java.classLoader)
            val url = bundle.getString("url")
                ?: throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
            return SimpleWebArgs(url)
        }
    }
}
