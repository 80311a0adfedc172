/*
 * Backs the vendor-choosing screen: it loads the vendor list into one LiveData and runs a vendor
 * login whose outcome goes to another. A login first selects the vendor on the server, then
 * fetches the user profile, stores it, and signs into the live-event hub before reporting. The
 * forLogin flag is set from outside and decides what handleBackPress answers.
 */
package vendor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.analytics.SensorsLoginHelper
import app.base.ErrorHandlingViewModel
import app.feature.LiveEventHub
import app.session.LoginManager
import app.ui.common.ListModel
import app.ui.common.UiModel
import com.solbebex.baselib.ui.UiStatus
import com.ixsalio.android.live.repository.entity.UserEntity
import com.ixsalio.android.live.repository.entity.VendorChooseEntity
import app.api.ApiService

class ChooseVendorViewModel(state: SavedStateHandle) :
    ErrorHandlingViewModel(state) {

    private val vendorListData = MutableLiveData<UiModel<ListModel<VendorChooseEntity>>>()
    private val loginData = MutableLiveData<UiModel<UserEntity?>>()
    var checked: Boolean = false

    /** True right after login: leaving then goes back to the login screen, after a confirm. */
    var forLogin = false

    /**
     * Returns forLogin as is, so it stays false unless something sets that field.
     */
    fun handleBackPress(): Boolean = forLogin

    val vendorListLiveData: LiveData<UiModel<ListModel<VendorChooseEntity>>>
        get() = vendorListData

    val loginLiveData: LiveData<UiModel<UserEntity?>>
        get() = loginData

    public override fun loadFirstPage() {
        launchInScope {
            // The page number sent is the inherited page value, and the wrapped result is posted
            // whether or not the request succeeded.
            val vendorListResult = requestPage(ApiService.instance().getVendorList(
                params = mapOf(
                    "pageNum" to page
                )
            ))
            vendorListData.postValue(vendorListResult)
        }
    }


    fun loginWithVendor(vendorId: String) {
        launchInScope {
            showLoading()
            val result = request(ApiService.instance().chooseVendor(
                params = mapOf(
                    "vendorId" to vendorId
                )
            ))
            // Each of the exits below calls hideLoading, so the loading state shown above is
            // cleared on success and on both failure branches.
            if (result.isSuccess) {
                val user = request(ApiService.instance().getUserInfo())
                if (user.isSuccess && null != user.data) {
                    LoginManager.saveUser(user.data!!)
                    // Both callbacks post the same SUCCESS model, but only onSuccess also records
                    // the user id with the analytics helper.
                    LiveEventHub.login(user.data!!.imId, onSuccess = {
                        hideLoading()
                        SensorsLoginHelper.loginUser(user.data!!.userId)
                        loginData.postValue(
                            UiModel(status = UiStatus.SUCCESS, data = user.data)
                        )
                    }, onFailure = { code, message ->
                        // the user is logged in even if the IM login fails
                        hideLoading()
                        loginData.postValue(
                            UiModel(status = UiStatus.SUCCESS, data = user.data)
                        )
                    })
                } else {
                    // This branch runs when the profile request failed or returned no data, and
                    // nothing is saved to LoginManager.
                    hideLoading()
                    loginData.postValue(
                        UiModel(status = UiStatus.FAILED)
                    )
                }
            } else {
                hideLoading()
                loginData.postValue(
                    UiModel(status = UiStatus.FAILED)
                )
            }
        }
    }
}
