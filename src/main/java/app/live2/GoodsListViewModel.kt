/*
 * Loads goods pages from ApiService.fetchGoods with cursor paging. Each successful page stores the
 * last item's lastId, which the next request sends. Every result, success or failure, is posted to
 * goodsLiveData. refresh clears the cursor before delegating to the base class, and the
 * constructor calls refresh on creation.
 */
package app.live2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.api.ApiService
import app.base.ErrorHandlingViewModel
import app.ui.common.IntLiveData
import app.ui.common.ListModel
import app.ui.common.UiModel
import com.ixsalio.android.live.repository.entity.GoodsEntity

class GoodsListViewModel(
    state: SavedStateHandle
) : ErrorHandlingViewModel(state) {

    val pageState = IntLiveData()

    /**
     * This is null until a page succeeds, and again after refresh; it is sent unchanged in the
     * request map.
     */
    private var lastId: String? = null

    private val goodsResult = MutableLiveData<UiModel<ListModel<GoodsEntity>>>()
    val goodsLiveData: LiveData<UiModel<ListModel<GoodsEntity>>>
        get() = goodsResult

    init {
        refresh()
    }

    public override fun loadFirstPage() {
        launchInScope {
            val result = requestPage(ApiService.instance().fetchGoods(
                mapOf("lastId" to lastId)
            ))

            if (result.isSuccess) {
                // If the page is empty or has no data, lastOrNull yields null and the cursor
                // becomes null.
                lastId = result.data?.list?.lastOrNull()?.lastId
            }
            goodsResult.postValue(result)
        }
    }

    override fun refresh() {
        lastId = null
        super.refresh()
    }
}
