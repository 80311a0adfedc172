/*
 * Loads one page of live items for a status and exposes the result as LiveData.
 */
package app.live3

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.base.ErrorHandlingViewModel
import app.api.ApiService
import app.ui.common.ListModel
import app.ui.common.PageResult
import com.ixsalio.android.live.repository.entity.LiveEntity
import kotlinx.coroutines.launch

class ReplayListViewModel(state: SavedStateHandle) : ErrorHandlingViewModel(state) {

    var status: String = ""

    /**
     * Runs in viewModelScope and sends status, pageSize and page as strings to getLiveList;
     * requestPage then turns the response into a PageResult.
     */
    public override fun loadFirstPage() {
        viewModelScope.launch {
            val result = requestPage(
                ApiService.instance().getLiveList(
                    mapOf(
                        "status" to status,
                        "pageSize" to pageSize.toString(),
                        "pageNum" to page.toString(),
                    )
                )
            )
            // postValue can be called from any thread, so the result reaches observers on the main
            // thread.
            listResult.postValue(result)
        }
    }

    /**
     * Writable only inside the view model; getListResult exposes it read-only.
     */
    private val listResult = MutableLiveData<PageResult<ListModel<LiveEntity.ListItem>>>()
    fun getListResult(): LiveData<PageResult<ListModel<LiveEntity.ListItem>>> = listResult

}
