package app.ui.common

import androidx.lifecycle.SavedStateHandle
import com.solbebex.baselib.net.entity.BaseEntity
import com.solbebex.baselib.net.entity.BaseListEntity
import retrofit2.Call

abstract class ListViewModel(state: SavedStateHandle) : BaseViewModel(state) {

    /**
     * 页码
     */
    var page = 1

    /**
     * 页大小
     */
    open val pageSize = 20

    private fun setTotalCount(totalCount: Int) {
        // 暂未使用总数
    }

    /**
     * Requests the current page and advances page by one when it succeeds, so a failed page is
     * asked for again.
     */
    suspend fun <T> requestPage(call: Call<BaseEntity<BaseListEntity<T>>>): UiModel<ListModel<T>> {
        //加载page
        val currentPage = page
        val result = request(call)
        // Missing data becomes an empty page with no next page, so callers never receive a null
        // list.
        val listModel = result.data?.run {
            ListModel(currentPage, isHasNext, list)
        } ?: ListModel(currentPage, false, ArrayList())
        if (result.isSuccess) {
            setTotalCount(result.data?.total ?: 0)
            page = currentPage + 1
        }
        // This posts false to end the refresh state, whatever the result of the request.
        stateHolder.postValue(false)
        return UiModel(result.status, result.message, listModel, result.code)
    }

    protected abstract fun loadFirstPage()

    open fun refresh() {
        // Marks the list as refreshing. requestPage clears this flag when the load finishes.
        stateHolder.postValue(true)
        //改为从第一页加载
        page = 1
        loadFirstPage()
    }
}
