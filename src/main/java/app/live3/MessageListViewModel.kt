/*
 * Loads a paged list of messages and clears all messages, posting each result to public LiveData
 * for the screen to observe. Page requests send the page size and number held by the base view
 * model. Clearing wraps the call in request and shows a loading message until the result has been
 * posted.
 */
package app.live3

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.base.ErrorHandlingViewModel
import app.api.ApiService
import app.ui.common.IntLiveData
import app.ui.common.ListModel
import app.ui.common.UiModel
import com.ixsalio.android.live.repository.entity.MsgEntity
import kotlinx.coroutines.launch

class MessageListViewModel(state: SavedStateHandle) : ErrorHandlingViewModel(state) {

    /**
     * Starts as View.GONE; only its initial value is set here.
     */
    val pageState: IntLiveData = IntLiveData(View.GONE)
    val messages = MutableLiveData<UiModel<ListModel<MsgEntity>>>()
    val clearResult = MutableLiveData<UiModel<Any>>()

    fun clearMessages() {
        viewModelScope.launch {
            showLoading("正在清空...")
            val response = request(ApiService.instance().clearMessages())
            // The whole response is posted as it is, whereas the booking delete attaches a row
            // position.
            clearResult.postValue(response)
            hideLoading()
        }
    }

    public override fun loadFirstPage() {
        viewModelScope.launch {
            val response = ApiService.instance().getMessageList(
                mapOf(
                    "pageSize" to pageSize.toString(),
                    "pageNum" to page.toString(),
                )
            )
            // requestPage converts the page response into the list model that observers receive.
            messages.postValue(requestPage(response))
        }
    }

}
