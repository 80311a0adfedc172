/*
 * Groups app-wide helpers built on AppContextHolder.context: clipboard, process name, screen and
 * status bar sizes, keyboard, network state, settings pages and toasts. Toasts share one lazily
 * created Toast instance, so each new message replaces the text of the last one instead of queuing
 * another. showToast hops to the main looper before touching it, while showToastNow runs on
 * whatever thread calls it.
 */
package app.util

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.core.content.getSystemService
import app.base.AppContextHolder
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

object AppUtils {
    /**
     * SYNCHRONIZED makes concurrent first calls to getToast build only one Toast.
     */
    private val toastLazy: Lazy<Toast> =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) { Toast.makeText(AppContextHolder.context, "", Toast.LENGTH_SHORT) }

    init {
        getScreenHeight()
        getScreenWidth()
    }

    fun copyToClipboard(text: String, label: String) {
        val clipboard = AppContextHolder.context.getSystemService<ClipboardManager>()
        val clip = ClipData.newPlainText(label, text)
        // A missing clipboard service is skipped without error.
        clipboard?.setPrimaryClip(clip)
    }


    fun getProcessName(pid: Int): String? {
        var procReader: BufferedReader? = null
        return try {
            // The cmdline file holds the process arguments separated by NUL characters with no
            // newline, so readLine returns the whole content.
            procReader = BufferedReader(FileReader("/proc/$pid/cmdline"))
            var processName = procReader.readLine()
            if (!TextUtils.isEmpty(processName)) {
                // The predicate strips every character at or below a space, which includes NUL, so
                // a name ending in NUL padding comes back without it.
                processName = processName.trim { it <= ' ' }
            }
            processName
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            null
        } finally {
            if (procReader != null) {
                try {
                    procReader.close()
                } catch (exception: IOException) {
                    exception.printStackTrace()
                }
            }
        }
    }


    fun getScreenHeight() = AppContextHolder.context.resources.displayMetrics.heightPixels

    fun getScreenWidth() = AppContextHolder.context.resources.displayMetrics.widthPixels

    fun getStatusBarHeight(): Int {
        // getIdentifier returns 0 when the framework has no status_bar_height dimen, and the
        // method then reports 0.
        return AppContextHolder.context.resources.getIdentifier("status_bar_height", "dimen", "android").let {
            if (it > 0) AppContextHolder.context.resources.getDimensionPixelOffset(it) else 0
        }
    }

    fun getToast(): Toast = toastLazy.value

    /** 隐藏键盘 */
    fun hideKeyboard(view: View) {
        val inputManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun isNetworkConnected(): Boolean = (AppContextHolder.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        .activeNetworkInfo?.isConnected == true

    /** 打开APP详情设置界面 */
    fun Activity.openAppDetails() {
        val intent =
            Intent().apply {
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                data = Uri.fromParts("package", AppContextHolder.context.packageName, null)
            }
        startActivity(intent)
    }

    /** APP权限设置 */
    fun Activity.openAppPermissionSettings() {
        // API 22 and below go straight to the general settings screen; newer versions try the app
        // details page and fall back to general settings if starting it throws.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            openSystemSettings()
        } else {
            try {
                openAppDetails()
            } catch (exception: Exception) {
                exception.printStackTrace()
                openSystemSettings()
            }
        }
    }

    /** 跳转系统设置界面 */
    fun Activity.openSystemSettings() {
        // Failures are only logged, so callers get no exception from this.
        try {
            startActivity(Intent(Settings.ACTION_SETTINGS))
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    fun showKeyboard(view: View) {
        val inputManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        view.requestFocus()
        inputManager.showSoftInput(view, 0)
    }

    fun showToast(text: String?) {
        // Null or empty text shows nothing; posting to the main looper lets any thread call this.
        if (text.isNullOrEmpty()) return
        Handler(AppContextHolder.context.mainLooper).post { showToastNow(text) }
    }

    fun showToastNow(text: String?) {
        val toast = getToast()
        toast.duration = Toast.LENGTH_SHORT
        toast.setText(text)
        toast.setGravity(Gravity.CENTER, 0, 0)
        try {
            toast.show()
        } catch (exception: IllegalArgumentException) {
            exception.printStackTrace()
        }
    }
}
