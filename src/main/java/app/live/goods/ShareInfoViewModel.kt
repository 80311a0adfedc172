/*
 * Fetches share info for a live session whenever liveId is assigned and posts the request's
 * UiModel to shareInfoResult.
 */
package app.live.goods

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.api.ApiService
import app.base.DefaultErrorViewModel
import app.ui.common.UiModel
import com.ixsalio.android.live.repository.entity.ShareInfoEntity

class ShareInfoViewModel(state: SavedStateHandle) : DefaultErrorViewModel(state) {
  private val _shareInfoResult = MutableLiveData<UiModel<ShareInfoEntity>>()
  val shareInfoResult: LiveData<UiModel<ShareInfoEntity>>
    get() = _shareInfoResult

  /**
   * Setting the live fetches its share info into shareInfoResult.
   */
  var liveId: String = ""
    set(value) {
      field = value
      // Each assignment starts a new request, even for an unchanged id, and the request uses the
      // value captured at assignment time.
      launchInScope {
        _shareInfoResult.postValue(request(ApiService.instance().shareInfo(mapOf("id" to value))))
      }
    }
}
