/*
 * Loads a paged list of live bookings filtered by a status string and deletes single bookings,
 * publishing both outcomes through LiveData for a fragment to observe. The status must be set
 * before loading, because each page request sends it along with the page size and number held by
 * the base view model. A deletion carries the list position through to its result, so the observer
 * knows which row to remove.
 */
package app.live3

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.base.ErrorHandlingViewModel
import app.api.ApiService
import app.ui.common.ListModel
import app.ui.common.UiModel
import com.ixsalio.android.live.repository.entity.LiveEntity
import kotlinx.coroutines.launch

class BookingListViewModel(state: SavedStateHandle) : ErrorHandlingViewModel(state) {

    /**
     * Empty until setStatus is called, so a load before that sends an empty status.
     */
    private var status = ""
    private val bookings = MutableLiveData<UiModel<ListModel<LiveEntity.ListItem>>>()
    private val deleteResult = MutableLiveData<UiModel<Int>>()

    fun cancelBooking(id: String, position: Int) {
        viewModelScope.launch {
            showLoading("正在删除预约...")
            val response = request(
                ApiService.instance().deleteBooking(
                    mapOf("id" to id)
                )
            )
            // The payload is the caller's position, not server data; for example, cancelling the
            // row at position 3 posts UiModel(status, message, 3) whatever the response body
            // holds.
            deleteResult.postValue(UiModel(response.status, response.message, position))
            hideLoading()
        }
    }

    public override fun loadFirstPage() {
        viewModelScope.launch {
            val response = ApiService.instance().getBookingList(
                mapOf(
                    "status" to getStatus(),
                    "pageSize" to pageSize.toString(),
                    "pageNum" to page.toString(),
                )
            )
            // requestPage turns the raw page response into the list model posted to observers;
            // postValue accepts calls from any thread.
            bookings.postValue(requestPage(response))
        }
    }

    fun setStatus(status: String) {
        this.status = status
    }

    fun getStatus(): String = status

    fun getBookings(): LiveData<UiModel<ListModel<LiveEntity.ListItem>>> = bookings
    fun getDeleteResult(): LiveData<UiModel<Int>> = deleteResult
}
