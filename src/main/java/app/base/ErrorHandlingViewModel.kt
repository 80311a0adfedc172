/*
 * Gives list view models the same request-failure handling: API force-logout codes post a bus
 * event, other API codes show a toast unless ignored, and any non-API failure except cancellation
 * is toasted.
 */
package app.base

import androidx.lifecycle.SavedStateHandle
import app.api.ApiService
import app.network.ApiConfig
import app.ui.common.ListViewModel
import app.util.AppUtils
import app.util.CommonUtils
import com.solbebex.baselib.net.ApiException
import java.util.concurrent.CancellationException

/**
 * @Description: 基类
 */
abstract class ErrorHandlingViewModel(state: SavedStateHandle) :
    ListViewModel(state) {

    /**
     * 请求失败的回调方法
     */
    override fun onRequestError(t: Throwable) {
        if (t is ApiException) {
            // Force-logout codes are checked first, so a code that is in both sets still posts the
            // logout event rather than being ignored.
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
