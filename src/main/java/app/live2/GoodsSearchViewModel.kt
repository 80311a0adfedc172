/*
 * Searches goods with the same cursor paging as the goods list. Each request sends the current
 * searchQuery along with the lastId cursor. On success it stores the new cursor from the last
 * item, and every result is posted to goodsLiveData. refresh clears the cursor first; clearSearch
 * empties the query.
 */
package app.live2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.api.ApiService
import app.base.ErrorHandlingViewModel
import app.ui.common.ListModel
import app.ui.common.StringLiveData
import app.ui.common.UiModel
import com.ixsalio.android.live.repository.entity.GoodsEntity

class GoodsSearchViewModel(
    state: SavedStateHandle
) : ErrorHandlingViewModel(state) {
    val searchQuery = StringLiveData()

    private var lastId: String? = null

    private val goodsResult = MutableLiveData<UiModel<ListModel<GoodsEntity>>>()
    val goodsLiveData: LiveData<UiModel<ListModel<GoodsEntity>>>
        get() = goodsResult

    public override fun loadFirstPage() {
        launchInScope {
            val result = requestPage(ApiService.instance().fetchGoods(
                mapOf("searchContent" to searchQuery.value, "lastId" to lastId)
            ))

            if (result.isSuccess) {
                lastId = result.data?.list?.lastOrNull()?.lastId
            }
            goodsResult.postValue(result)
        }
    }

    /**
     * Clearing lastId first means the next request carries a null cursor rather than one left over
     * from an earlier query.
     */
    override fun refresh() {
        lastId = null
        super.refresh()
    }

    fun clearSearch() {
        searchQuery.setValue("")
    }
}
