/*
 * Holds the login form state and performs a captcha-checked account login. fetchGtServerStatus
 * stores gtServerStatus, which loginWithCaptcha later sends with the account, password and captcha
 * values. Until a fetch succeeds, the login sends the initial "0". Both results are posted
 * unchanged to their LiveData for the screen to observe.
 */
package vendor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.base.DefaultErrorViewModel
import app.ui.common.BooleanLiveData
import app.ui.common.StringLiveData
import app.ui.common.UiModel
import com.ixsalio.android.live.repository.entity.GTApi1Entity
import com.ixsalio.android.live.repository.entity.UserEntity
import kotlinx.coroutines.launch
import app.api.ApiService

class InputViewModel(state: SavedStateHandle) : DefaultErrorViewModel(state) {
    val account = StringLiveData()
    val password = StringLiveData()
    val passwordVisible = BooleanLiveData(false)
    /**
     * Starts as "0" and is replaced only by a successful fetch. If that success carries no data,
     * it becomes an empty string.
     */
    var gtServerStatus = "0"
    private val gtLiveData = MutableLiveData<UiModel<GTApi1Entity?>>()
    private val loginLiveData = MutableLiveData<UiModel<UserEntity?>>()

    val gtData: LiveData<UiModel<GTApi1Entity?>>
        get() = gtLiveData

    val loginData: LiveData<UiModel<UserEntity?>>
        get() = loginLiveData

    fun fetchGtServerStatus() {
        launchInScope {
            val result =
                request(ApiService.instance().getGtApi1(params = mapOf("clientType" to "native")))
            if (result.isSuccess) {
                // On failure the previous value stays, and the result is still posted below either
                // way.
                gtServerStatus = result.data?.gtServerStatus ?: ""
            }
            gtLiveData.postValue(result)
        }
    }

    /**
     * Called after the captcha completes. Its three values are sent along with the current
     * account, password and gtServerStatus.
     */
    fun loginWithCaptcha(secCode: String, validate: String, challenge: String) {
        viewModelScope.launch {
            showLoading("正在登录...")
            // account.value and password.value are read at call time, so whatever the form fields
            // hold at that moment is sent.
            val result = request(ApiService.instance().login(
                params = mapOf(
                    "username" to account.value,
                    "password" to password.value,
                    "clientType" to "native",
                    "secCode" to secCode,
                    "validate" to validate,
                    "challenge" to challenge,
                    "gtServerStatus" to gtServerStatus
                )
            ))
            // hideLoading runs whether the login succeeded or failed, since the result is posted
            // without being checked.
            hideLoading()
            loginLiveData.postValue(result)
        }
    }
}
