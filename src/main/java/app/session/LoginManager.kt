/*
 * Keeps the signed-in user's session values in the per-user key-value store and runs the side
 * effects of login and logout. saveUser copies a user entity into these values, then registers the
 * push alias and tags and the error reporter's user id. logout cancels view-model work, live
 * events, push alias and notifications, wipes the whole user store and signs the user out of
 * analytics. isLoggedIn needs both token and userId, and saveUser never sets token.
 */
package app.session

import app.analytics.SensorsLoginHelper
import app.feature.LiveEventHub
import app.feature.NotificationHelper
import app.ui.common.BaseViewModel
import app.util.ErrorReporter
import app.util.KvStore
import cn.jpush.android.api.JPushInterface
import com.solbebex.baselib.Environment
import com.ixsalio.android.live.App
import com.ixsalio.android.live.repository.entity.UserEntity
import im.ImConfig
import config.BuildTypeReader
import push.PushHelper

object LoginManager {
    var token: String
        get() = KvStore.getFromUser("sp_key_token", "")
        set(token) { KvStore.saveToUser("sp_key_token", token) }

    var userId: String
        get() = KvStore.getFromUser("sp_key_user_id", "")
        set(userId) { KvStore.saveToUser("sp_key_user_id", userId) }

    var userName: String
        get() = KvStore.getFromUser("sp_key_user_name", "")
        set(userName) { KvStore.saveToUser("sp_key_user_name", userName) }

    var userAvatar: String
        get() = KvStore.getFromUser("sp_key_user_avatar", "")
        set(userAvatar) { KvStore.saveToUser("sp_key_user_avatar", userAvatar) }

    var userType: String
        get() = KvStore.getFromUser("sp_key_my_user_type", "")
        set(userType) { KvStore.saveToUser("sp_key_my_user_type", userType) }

    var imUserId: String
        get() = KvStore.getFromUser("SP_KEY_IM_USER_ID", "")
        set(imUserId) { KvStore.saveToUser("SP_KEY_IM_USER_ID", imUserId) }

    /**
     * Write-only here: nothing in this object reads the signature back.
     */
    fun setImUserSig(imUserSig: String) {
        KvStore.saveToUser("SP_KEY_IM_USER_SIG", imUserSig)
    }

    fun setVendorId(vendorId: String) {
        KvStore.saveToUser("SP_KEY_USER_VENDOR_ID", vendorId)
    }

    fun setVendorName(vendorName: String) {
        KvStore.saveToUser("SP_KEY_USER_VENDOR_NAME", vendorName)
    }

    /**
     * Missing keys read as empty strings, so a fresh or cleared store reports false.
     */
    val isLoggedIn: Boolean
        get() = token.isNotEmpty() && userId.isNotEmpty()

    fun logout(){
        BaseViewModel.cancelAll()
        LiveEventHub.logout()
        PushHelper.clearAlias(App.instance)
        JPushInterface.clearAllNotifications(App.instance)
        NotificationHelper.notificationManager.cancelAll()
        // Clears token and userId along with every other user key, so isLoggedIn is false
        // afterwards.
        KvStore.getUserStore().clearAll()
        SensorsLoginHelper.logoutUser()
    }

    fun saveUser(userEntity: UserEntity) {
        userId = userEntity.userId
        userName = userEntity.nickName
        userAvatar = userEntity.userAvatar
        userType = userEntity.userType
        setVendorId(userEntity.vendorId)
        setVendorName(userEntity.vendorName)
        imUserId = userEntity.imId
        // The alias comes from the user id mapped through ImConfig, and the flag is true for every
        // build type except DEBUG.
        PushHelper.updateAliasAndTags(
            App.instance, ImConfig.toImUserId(
                userEntity.userId
            ), BuildTypeReader.getBuildType() != Environment.DEBUG
        )
        ErrorReporter.setUserId(userEntity.userId)
    }
}
