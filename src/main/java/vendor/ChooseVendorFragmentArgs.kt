/*
 * Holds the required navigation argument forLogin and rebuilds it from a Bundle; the key has no
 * default value.
 */
package vendor

import android.os.Bundle
import androidx.navigation.NavArgs

data class ChooseVendorFragmentArgs(
    val forLogin: Boolean
): NavArgs{
    companion object{
        @JvmStatic
        fun fromBundle(bundle: Bundle): ChooseVendorFragmentArgs{
            bundle.setClassLoader(ChooseVendorFragmentArgs::class.java.classLoader)
            // The key is checked with containsKey because getBoolean alone would quietly return
            // false for a missing key.
            if (bundle.containsKey("forLogin")){
                val forLogin = bundle.getBoolean("forLogin")
                return ChooseVendorFragmentArgs(forLogin)
            }else{
                throw IllegalArgumentException("Required argument \"forLogin\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
