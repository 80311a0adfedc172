package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.api.ApiService
import app.base.DefaultErrorViewModel
import app.session.LoginManager
import app.ui.common.BooleanLiveData
import app.ui.common.IntLiveData
import app.ui.common.StringLiveData
import app.ui.common.UiModel
import com.ixsalio.android.live.BuildConfig
import com.ixsalio.android.live.repository.entity.AppUpdateEntity

/**
 * The activity-wide state: the keyboard height, the update check, and the user card (name, avatar
 * and unread messages) with the unread dot of the mine tab.
 */
class ChatViewModel(state: SavedStateHandle) : DefaultErrorViewModel(state) {
    private val keyboardHeight = IntLiveData(0)
    private val updateResult = MutableLiveData<UiModel<AppUpdateEntity>>()

    val name = StringLiveData()

    /** The avatar URL. */
    val label = StringLiveData()

    val unreadMsgCount = IntLiveData(0)

    /** The unread count under the names the bindings read. */
    val count get() = unreadMsgCount
    val chatCount get() = unreadMsgCount

    /** Whether the unread dot shows on the mine tab; a tap on the tab clears it. */
    val flag = BooleanLiveData(false)

    init {
        // The update check runs once per start, with this build's version code.
        launchInScope {
            // Posted rather than set, so the value is delivered on the main thread whatever thread
            // the request ends on.
            updateResult.postValue(
                request(ApiService.instance().checkUpdate(mapOf("versionCode" to BuildConfig.VERSION_CODE)))
            )
        }
    }

    fun keyboardHeight(): IntLiveData = keyboardHeight

    fun updateResult(): LiveData<UiModel<AppUpdateEntity>> = updateResult

    /**
     * Fetches the user the server knows for this session and shows it on the card; a logged-out
     * app has no card to show.
     */
    fun refresh() {
        if (!LoginManager.isLoggedIn) return
        launchInScope {
            // A response without data leaves the card as it was.
            val user = request(ApiService.instance().getUserInfo()).data ?: return@launchInScope
            name.postValue(user.nickName)
            label.postValue(user.userAvatar)
            unreadMsgCount.postValue(user.unreadMessageNum)
            // The dot follows the fetched count, so a count of zero clears it again.
            flag.postValue(user.unreadMessageNum > 0)
        }
    }
}
