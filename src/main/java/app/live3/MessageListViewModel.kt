package app.live3

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.base.ErrorHandlingViewModel
import app.net.ApiFactory
import app.ui.common.IntLiveData
import app.ui.common.ListModel
import app.ui.common.UiModel
import com.ixsalio.android.live.repository.entity.MsgEntity
import kotlinx.coroutines.launch

class MessageListViewModel(state: SavedStateHandle) : ErrorHandlingViewModel(state) {

    private val pageState: IntLiveData = IntLiveData(8)
    private val messages = MutableLiveData<UiModel<ListModel<MsgEntity>>>()
    private val clearResult = MutableLiveData<UiModel<Any>>()

    fun clearMessages() {
        viewModelScope.launch {
            showLoading("正在清空...")
            val response = request(ApiFactory.ApiService.get().clearMessages())
            clearResult.postValue(response)
            hideLoading()
        }
    }

    override fun loadFirstPage() {
        viewModelScope.launch {
            val response = ApiFactory.ApiService.get().getMessageList(
                mapOf(
                    "pageSize" to getPageSize().toString(),
                    "pageNum" to getPage().toString(),
                )
            )
            messages.postValue(requestPage(response))
        }
    }

    fun getClearResult(): LiveData<UiModel<Any>> = clearResult
    fun getMessages(): LiveData<UiModel<ListModel<MsgEntity>>> = messages
    fun getPageState(): IntLiveData = pageState
}
