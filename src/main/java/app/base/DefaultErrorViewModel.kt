/*
 * Handles failed requests for view models built on the base view model. API errors with
 * force-logout codes post a logout event, and other failures show a toast.
 */
package app.base

import androidx.lifecycle.SavedStateHandle
import app.api.ApiService
import app.network.ApiConfig
import app.ui.common.BaseViewModel
import app.util.AppUtils
import app.util.CommonUtils
import com.solbebex.baselib.net.ApiException
import java.util.concurrent.CancellationException

open class DefaultErrorViewModel(state: SavedStateHandle) : BaseViewModel(state) {
    override fun onRequestError(t: Throwable) {
        if (t is ApiException) {
            if (ApiConfig.ErrorCodes.forceLogoutCodes().contains(t.code)) {
                CommonUtils.postEvent("bus_force_logout", t.message)
            } else if (!ApiService.ignoredCodes().contains(t.code)) {
                AppUtils.showToast(t.message)
            }
        } else if (t !is CancellationException) {
            AppUtils.showToast(t.message)
        }
    }
}
