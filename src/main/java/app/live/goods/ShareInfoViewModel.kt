package app.live.goods

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.base.DefaultErrorViewModel
import app.ui.common.UiModel
import com.ixsalio.android.live.repository.entity.ShareInfoEntity

class ShareInfoViewModel(state: SavedStateHandle) : DefaultErrorViewModel(state) {
  /**
   * Only this class can post to it; observers get the read-only shareInfoResult.
   */
  private val _shareInfoResult = MutableLiveData<UiModel<ShareInfoEntity>>()
  val shareInfoResult: LiveData<UiModel<ShareInfoEntity>>
    get() = _shareInfoResult

  /**
   * Does nothing with liveId, so shareInfoResult is never filled from here.
   */
  fun setLiveId(liveId: String) {

  }
}
