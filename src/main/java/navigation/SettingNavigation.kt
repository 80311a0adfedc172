/*
 * Builds the argument-free navigation action to the settings screen.
 */
package navigation

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ixsalio.android.live.R

object SettingNavigation {
    fun settingsDirections(): NavDirections = ActionOnlyNavDirections(R.id.action_to_setting)
}
