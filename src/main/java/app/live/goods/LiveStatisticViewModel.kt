/*
 * Loads a live session's statistics and status from ApiService by liveId. liveId must be set
 * before either load call, since both send its current value as the id parameter. loadStatistic
 * publishes the raw entity plus two formatted texts for duration and time span. loadStatus
 * forwards the whole request result, success or failure, to liveStatus.
 */
package app.live.goods

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.api.ApiService
import app.base.DefaultErrorViewModel
import app.ui.common.StringLiveData
import app.ui.common.UiModel
import app.util.formatDateTime
import app.util.formatDuration
import app.util.formatTimeOnly
import app.util.parseDuration
import app.util.parseTime
import com.ixsalio.android.live.repository.entity.LiveStatisticEntity

class LiveStatisticViewModel(state: SavedStateHandle) : DefaultErrorViewModel(state) {

  var liveId: String = ""
  val statistic = MutableLiveData<LiveStatisticEntity>()
  val liveDuration = StringLiveData()
  val liveTime = StringLiveData()
  private val _liveStatus = MutableLiveData<UiModel<String>>()
  val liveStatus: LiveData<UiModel<String>>
    get() = _liveStatus

  /**
   * 加载统计数据 id: 直播ID
   */
  fun loadStatistic() {
    launchInScope {
      val result = request(ApiService.instance().liveStatistic(mapOf("id" to liveId)))
      // A failed request or a null body leaves statistic, liveDuration and liveTime unchanged, so
      // observers keep their last state.
      if (result.isSuccess) {
        val entity = result.data
        if (entity != null) {
          statistic.value = entity
          val duration = entity.duration.parseDuration()
          liveDuration.postValue("直播时长：${duration.formatDuration()}")

          val startTime = entity.reallyStartTime.parseTime()
          val endTime = entity.reallyEndTime.parseTime()
          liveTime.postValue("直播时间：${startTime.formatDateTime()}-${endTime.formatTimeOnly()}")
        }
      }

    }
  }

  /**
   * 直播状态 通过 id
   */
  fun loadStatus() {
    launchInScope {
      val result = request(ApiService.instance().liveStatus(mapOf("id" to liveId)))
      _liveStatus.postValue(result)
    }
  }
}
