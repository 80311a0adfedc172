/*
 * Holds the live list, playback hint and store-change results as LiveData for the list screen.
 * Each load runs in launchInScope, calls ApiService, and publishes with postValue. Observers
 * therefore receive the result on the main thread, and a value posted again before delivery
 * replaces the earlier one. liveStatus filters the list request and is read only when
 * loadFirstPage builds its parameters.
 */
package app.live

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.base.ErrorHandlingViewModel
import app.ui.common.ListModel
import app.ui.common.UiModel
import com.ixsalio.android.live.repository.entity.LiveEntity.ListItem
import com.ixsalio.android.live.repository.entity.LiveHintEntity
import app.api.ApiService

/**
 * 期次列表
 */
class LiveListViewModel(state: SavedStateHandle) : ErrorHandlingViewModel(state) {
    /**处理列表数据变更*/
    private val listLiveData = MutableLiveData<UiModel<ListModel<ListItem>>>()
    /**处理回放提示信息变更*/
    private val hintLiveData = MutableLiveData<UiModel<LiveHintEntity>>()

    /** The live id added to or removed from my store. */
    val addToStoreResult = MutableLiveData<UiModel<String>>()
    /**
     * The removal result carries the removed live id as its data, like addToStoreResult.
     */
    val removeFromStoreResult = MutableLiveData<UiModel<String>>()

    /** The status the list shows; empty lists every status. */
    private var liveStatus = ""

    /**
     * Only stores the filter; it takes effect on the next loadFirstPage call, not immediately.
     */
    fun setLiveStatus(status: String) {
        liveStatus = status
    }

    /**
     * 加载期次直播数据
     */
    public override fun loadFirstPage() {
        launchInScope {
            // All request parameters are sent as strings, with pageSize and page taken from the
            // base view model at call time.
            val data = requestPage(
                ApiService.instance()
                    .liveList(
                        mapOf(
                            "pageSize" to "$pageSize",
                            "pageNum" to "$page",
                            "status" to liveStatus
                        )
                    )
            )
            listLiveData
                .postValue(data)
        }
    }

    /**
     * 期次回放提示数据结果
     */
    fun getHintResult(): LiveData<UiModel<LiveHintEntity>> = hintLiveData

    /**
     * 期次列表数据
     */
    fun getListResult(): LiveData<UiModel<ListModel<ListItem>>> = listLiveData

    /**
     * 加载回放提示数据
     * @param liveId String
     */
    fun loadHint(liveId: String) {
        launchInScope {
            val data = request(
                ApiService.instance()
                    .liveHint(
                        mapOf(
                            "liveId" to liveId
                        )
                    )
            )
            // The id is written back because showHint navigates with hint.liveId. When data is
            // null nothing is set, and the fragment skips the hint.
            data.data?.liveId = liveId // 手动添加期次ID
            hintLiveData.postValue(data)
        }
    }

    fun addToStore(liveId: String) {
        launchInScope {
            val result = request(ApiService.instance().addToStore(mapOf("liveId" to liveId)))
            // A new UiModel keeps the response's status, message and code but puts the live id in
            // as data. Observers can then tell which item changed.
            addToStoreResult.postValue(UiModel(result.status, result.message, liveId, result.code))
        }
    }

    fun removeFromStore(liveId: String) {
        launchInScope {
            val result = request(ApiService.instance().removeFromStore(mapOf("liveId" to liveId)))
            removeFromStoreResult.postValue(UiModel(result.status, result.message, liveId, result.code))
        }
    }
}
