/*
 * Wraps PermissionX to check one permission, or to request one from a Fragment and report the
 * outcome as a single Boolean.
 */
package app.util

import android.content.Context
import androidx.fragment.app.Fragment
import com.permissionx.guolindev.PermissionX

// 当前是否已授予该权限
fun Context.hasPermission(permission: String): Boolean {
    return PermissionX.isGranted(this, permission)
}

//简化权限请求api
fun Fragment.requestPermission(permission: String, onResult: (granted: Boolean) -> Unit) {
    PermissionX.init(this).permissions(permission).request { allGranted, grantedList, deniedList ->
        notifyPermissionResult(onResult, permission, allGranted, grantedList, deniedList)
    }
}

private fun Fragment.notifyPermissionResult(
    onResult: (granted: Boolean) -> Unit,
    permission: String,
    allGranted: Boolean,
    grantedList: List<String>,
    deniedList: List<String>
) {
    // The result comes from checking the grant state again, not from allGranted; a detached
    // fragment with no context reports false.
    val context = context
    if (context == null) {
        onResult(false)
        return
    }
    onResult(context.hasPermission(permission))
}
