package app.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import com.jeremyliao.liveeventbus.LiveEventBus

object CommonUtils {

    /**
     * 判断DialogFragment是否在显示状态
     * @param dialogFragment DialogFragment对象
     * @return true表示正在显示，false表示没有显示或已经关闭
     */
    fun isDialogShowing(dialogFragment: DialogFragment?): Boolean {
        dialogFragment ?: return false
        // A fragment whose dialog is still visible but which is being removed counts as not
        // showing, so callers do not act on a closing dialog.
        return dialogFragment.dialog != null &&
                dialogFragment.dialog!!.isShowing &&
                !dialogFragment.isRemoving
    }

    /**
     * 拨打电话
     *
     * @param tel 电话号码
     */
    fun Context.dial(tel: String) {
        val intent = Intent(Intent.ACTION_DIAL)
        val data = Uri.parse("tel:$tel")
        intent.data = data
        // ACTION_DIAL only fills in the dialer and needs no call permission; from a non-activity
        // context it needs FLAG_ACTIVITY_NEW_TASK, which is not set here.
        startActivity(intent)
    }

    /**
     * 发送事件到LiveEventBus
     *
     * 使用方式:
     * ```
     * // 发送事件
     * CommonUtils.postEvent("refresh_data", true)
     *
     * // 发送对象事件
     * CommonUtils.postEvent("user_update", UserInfo("name", "id"))
     * ```
     *
     * @param key 事件key
     * @param value 事件值
     */
    fun <T> postEvent(key: String, value: T) {
        // Delivered to observers of the same key; the value type must match what the observers
        // expect or they fail at cast time.
        LiveEventBus.get<T>(key).post(value)
    }
}

/**
 * 安全导航扩展函数，统一处理导航错误
 *
 * 使用方式:
 * ```
 * // 基本导航
 * findNavController().navigateSafely(R.id.action_to_detail)
 *
 * // 带参数的导航
 * findNavController().navigateSafely(
 *     R.id.action_to_detail,
 *     args = bundleOf("id" to 123)
 * )
 *
 * // 带导航选项的导航
 * findNavController().navigateSafely(
 *     R.id.action_to_detail,
 *     navOptions = navOptions { launchSingleTop = true }
 * )
 * ```
 *
 * @param resId 导航目标的resId
 * @param args 导航参数
 * @param navOptions 导航选项
 * @param navigatorExtras 导航额外参数
 */
fun NavController.navigateSafely(
    resId: Int,
    args: Bundle? = null,
    navOptions: NavOptions? = null,
    navigatorExtras: Navigator.Extras? = null
) {
    // navigate throws IllegalArgumentException when the action is unknown from the current
    // destination, for example after a double tap; it is reported rather than crashing.
    try {
        navigate(resId, args, navOptions, navigatorExtras)
    } catch (e: Exception) {
        e.printStackTrace()
        ErrorReporter.reportException("Navigation跳转错误", e)
    }
}

/**
 * 安全导航扩展函数，支持使用NavDirections
 *
 * 使用方式:
 * ```
 * // 生成的Directions类
 * val action = XxxFragmentDirections.actionToDetail(id = 123)
 *
 * // 使用扩展函数导航
 * findNavController().navigateWithDirections(action)
 * ```
 *
 * @param directions 导航方向
 */
fun NavController.navigateWithDirections(directions: NavDirections) {
    // Same catch-and-report handling as navigateSafely.
    try {
        navigate(directions)
    } catch (e: Exception) {
        e.printStackTrace()
        ErrorReporter.reportException("Navigation跳转错误", e)
    }
}
