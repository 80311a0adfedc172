/*
 * Base activity that binds a data-binding layout, shows the view model's loading flag as a delayed
 * loading dialog, styles the status and navigation bars, and hides the keyboard when a registered
 * detector reports an outside touch. onCreate runs these steps in order: window background,
 * super.onCreate, content binding, setupView, loading observer, initPreLayout, initPostLayout,
 * then bar styling. Because styling comes last, subclasses can set transparentStatusBar or
 * lightStatusBar in the init hooks. showLoading and dismissDialogs share the dialog field and
 * loadingJob, so only one loading dialog is tracked at a time. Outside RELEASE flavors, a floating
 * button opens developer dialogs that switch the API domain, clear the user store and kill the
 * process.
 */
package com.solbebex.baselib.ui

import android.graphics.Color
import android.graphics.PointF
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.solbebex.baselib.Environment
import com.solbebex.baselib.R
import com.solbebex.baselib.widget.DeveloperSettingFloatingView
import com.solbebex.baselib.widget.FakeStatusBar
import app.ui.common.BaseViewModel
import app.ui.common.FragmentHost
import app.ui.common.TouchOutsideDetector
import app.dialog.ViewConverter
import app.dialog.ViewDialogFragment
import app.util.AppUtils
import app.util.CommonUtils
import app.util.KvStore
import app.util.NetInfoManager
import config.BaseLib
import config.BuildTypeReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.net.URL

abstract class NActivity<D : ViewDataBinding, VM : BaseViewModel> : AppCompatActivity(), FragmentHost {
    /**
     * Assigned to this in onCreate before any step that reads it.
     */
    protected lateinit var activity: NActivity<D, VM>
    /**
     * The one tracked loading dialog. The delayed job in showLoading sets it, and dismissDialogs
     * clears it.
     */
    private var dialog: DialogFragment? = null
    protected lateinit var binding: D
    /**
     * Read only when applyStatusBarStyle runs at the end of onCreate, so this class does not apply
     * later changes.
     */
    protected var transparentStatusBar = false
    protected var lightStatusBar = false
    /**
     * Always true, so isLightNavigationBar returns true unless a subclass overrides that method.
     */
    private val lightNavigationBar = true

    protected abstract val viewModel: VM

    @get:ColorRes
    protected open val backgroundColorRes: Int
        get() = android.R.color.transparent

    @get:ColorInt
    protected open val statusBarColor: Int
        get() = Color.WHITE

    @get:ColorInt
    protected open val navigationBarColor: Int
        get() = Color.WHITE

    /**
     * Raw screen coordinates of the last ACTION_DOWN, written in dispatchTouchEvent.
     */
    private val touchPoint = PointF()
    /**
     * Detectors keyed by any owner object. A null value may be stored but is skipped when touches
     * are checked. The map is cleared in onDestroy.
     */
    val touchHandlers = mutableMapOf<Any, TouchOutsideDetector?>()

    /**
     * Pending delayed show from showLoading. Cancelling it before its 200 ms delay ends means that
     * dialog never appears.
     */
    private var loadingJob: Job? = null
    /**
     * Created on first access, which only onResume makes, and only in non-RELEASE flavors.
     * Creation adds a 48 dp square button at 0.7 alpha to the decor view, so it is attached once
     * per activity instance.
     */
    private val developerView by lazy {
        DeveloperSettingFloatingView(this).apply {
            alpha = 0.7f
            setOnClickListener {
                getDeveloperDialog().showNow(supportFragmentManager)
            }
            // Converts 48 dp to pixels with the app context's display metrics, and the same value
            // is used for width and height.
            val width = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                48f,
                BaseLib.getContext().resources.displayMetrics
            ).toInt()
            (window.decorView as FrameLayout).addView(
                this,
                FrameLayout.LayoutParams(
                    width,
                    width
                )
            )
        }
    }

    /** Runs after initPreLayout, before the status bar is styled. */
    open fun initPostLayout() {}

    /** Runs after setupView and the loading observer, before initPostLayout. */
    open fun initPreLayout() {}

    open fun isTransparentStatusBar(): Boolean = transparentStatusBar
    open fun isLightNavigationBar(): Boolean = lightNavigationBar
    open fun isLightStatusBar(): Boolean = lightStatusBar

    /**
     * Builds a fresh bottom-aligned dialog on each click. Each button dismisses it before showing
     * the next dialog, so the two are not stacked.
     */
    private fun getDeveloperDialog(): ViewDialogFragment = ViewDialogFragment(
        R.layout.baselib_dialog_developer_setting,
        object : ViewConverter() {
            override fun bindDialog(dialogView: View, dialog: DialogFragment) {
                dialogView.findViewById<View>(R.id.btn_net_env_setting).setOnClickListener {
                    dialog.dismiss()
                    getNetEnvDialog().showNow(supportFragmentManager)
                }
                dialogView.findViewById<View>(R.id.btn_http_log).setOnClickListener {
                    dialog.dismiss()
                    NetInfoManager.buildDialogConfig().showNow(supportFragmentManager)
                }
            }
        },
        gravity = Gravity.BOTTOM
    )

    /**
     * Shows the version name and code, the stored domain and the domain in use, then offers preset
     * domains and a free-form one. A switch happens only in the DEBUG flavor; other flavors get a
     * toast and nothing changes.
     */
    private fun getNetEnvDialog(): ViewDialogFragment = ViewDialogFragment(
        R.layout.baselib_dialog_net_env_debug,
        object : ViewConverter() {
            override fun bindDialog(dialogView: View, dialog: DialogFragment) {

                dialogView.findViewById<TextView>(R.id.tv_version).text =
                    "${BaseLib.getVersion()}(${BaseLib.getVersionCode()})"
                dialogView.findViewById<TextView>(R.id.tv_preset_url).text =
                    BaseLib.apiDomainLocal
                dialogView.findViewById<TextView>(R.id.tv_actual_url).text =
                    BaseLib.getApiDomain()
                dialogView.findViewById<Button>(R.id.btn_change_to_joint).setOnClickListener {
                    if (BuildTypeReader.getFlavor() == Environment.DEBUG) {
                        switchServer(BaseLib.getReleaseApiDomain())
                        dialog.dismiss()
                    } else {
                        AppUtils.showToast("BETA环境不可切换服务器")
                    }
                }

                dialogView.findViewById<Button>(R.id.btn_change_to_test1).setOnClickListener {
                    if (BuildTypeReader.getFlavor() == Environment.DEBUG) {
                        switchServer(BaseLib.getTest1ApiDomain())
                        dialog.dismiss()
                    } else {
                        AppUtils.showToast("BETA环境不可切换服务器")
                    }
                }
                dialogView.findViewById<Button>(R.id.btn_change_to_test2).setOnClickListener {
                    if (BuildTypeReader.getFlavor() == Environment.DEBUG) {
                        switchServer(BaseLib.getTest2ApiDomain())
                        dialog.dismiss()
                    } else {
                        AppUtils.showToast("BETA环境不可切换服务器")
                    }
                }
                dialogView.findViewById<Button>(R.id.btn_change_to_test3).setOnClickListener {
                    if (BuildTypeReader.getFlavor() == Environment.DEBUG) {
                        switchServer(BaseLib.getTest3ApiDomain())
                        dialog.dismiss()
                    } else {
                        AppUtils.showToast("BETA环境不可切换服务器")
                    }
                }

                // Prefilled with the stored domain so it can be edited instead of typed from
                // scratch.
                val et = dialogView.findViewById<EditText>(R.id.et)
                et.setText(BaseLib.apiDomainLocal)
                dialogView.findViewById<Button>(R.id.btn_change).setOnClickListener {
                    if (BuildTypeReader.getFlavor() == Environment.DEBUG) {
                        // Input is trimmed and must start with http, so https passes too. It must
                        // also not contain the host of the release base URL, so any input holding
                        // that host, even with another path, is rejected with a toast.
                        val inputUrl = et.text.toString().trim()
                        if(!inputUrl.startsWith("http")){
                            AppUtils.showToast("请输入正确的url")
                            return@setOnClickListener
                        }
                        val defaultApiDomain = URL(BaseLib.baseUrlRelease)
                        if(inputUrl.contains(defaultApiDomain.host)){
                            AppUtils.showToast("不允许切到此环境")
                            return@setOnClickListener
                        }
                        switchServer(inputUrl)
                        dialog.dismiss()
                    } else {
                        AppUtils.showToast("BETA环境不可切换服务器")
                    }
                }
            }
        },
        gravity = Gravity.BOTTOM
    )

    /**
     * Asks the view model to show loading, stores the new domain, clears the user store, then
     * kills the process 2000 ms later through the root view's message queue. That delay runs well
     * past the 200 ms loading delay.
     */
    private fun switchServer(url: String) {
        viewModel.showLoading("正在切换服务器")
        BaseLib.apiDomainLocal = url
        KvStore.getUserStore().clearAll()
        binding.root.postDelayed({
            killApp()
        }, 2000)
    }

    /**
     * Ends the current process at once, without waiting for any activity teardown callbacks.
     */
    private fun killApp() {
        android.os.Process.killProcess(android.os.Process.myPid())
    }

    /**
     * Public, so more view models can be observed, all sharing one dialog slot. A true from any of
     * them replaces the current dialog, and a false from any dismisses it. Observation follows
     * this activity's lifecycle.
     */
    fun observeViewModel(mViewModel: BaseViewModel) {
        mViewModel.loading.observe(this, Observer { loading ->
            if (loading) {
                showLoading(mViewModel.loadingText)
            } else {
                dismissDialogs()
            }
        })
    }

    /**
     * Always dismisses the current dialog and cancels any pending job first, then waits 200 ms.
     * For example, if loading turns false at 150 ms, dismissDialogs cancels the job and nothing
     * appears.
     */
    private fun showLoading(message: String) {
        dismissDialogs()
        loadingJob = lifecycleScope.launch(Dispatchers.Main) {
            // short delay so quick requests don't flash the loading dialog
            delay(200)
            // The returned fragment is kept in dialog so dismissDialogs can find it later. The
            // back key dismisses it through LoadingDialogListener.
            dialog = ViewDialogFragment(
                R.layout.baselib_dialog_loading,
                LoadingDialogListener(message),
                height = -1,
                dimAmount = 0.2f,
                outCancel = false,
                animStyle = R.style.BaseDialogLoading
            ).showNow(supportFragmentManager)
        }
    }

    fun clearTouchHandlers() {
        touchHandlers.clear()
    }

    /**
     * Exceptions from recording or from the detector checks are printed, and the event is still
     * passed to super.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        try {
            ev?.apply {
                if (action == MotionEvent.ACTION_DOWN) {
                    touchPoint.x = rawX
                    touchPoint.y = rawY
                }
            }
            // Each detector that reports an outside touch hides the keyboard, using the focused
            // view or, with no focus, the decor view. Several detectors can hide it several times
            // for one event.
            touchHandlers.forEach {
                if (it.value?.isOutsideTouch(ev) == true) {
                    AppUtils.hideKeyboard(currentFocus ?: activity.window.decorView)
                }
            }
            return super.dispatchTouchEvent(ev)
        } catch (e: Exception) {
            e.printStackTrace()
            return super.dispatchTouchEvent(ev)
        }
    }

    /**
     * Called only at the end of onCreate. Transparent mode adds layout-fullscreen and
     * layout-stable so content draws under the status bar; otherwise those flags are removed. Then
     * the fake status bar, the light flags and the navigation color are applied.
     */
    private fun applyStatusBarStyle() {
        if (isTransparentStatusBar()) {
            activity.window?.apply {
                decorView.systemUiVisibility =
                    decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                // API 23 and up gets a fully transparent bar; older versions get a fixed color
                // parsed from a hex string.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    this.statusBarColor = Color.TRANSPARENT
                } else {
                    this.statusBarColor = Color.parseColor("#4C000000")
                }
            }
        } else {
            activity.window?.apply {
                decorView.systemUiVisibility =
                    decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN.inv() and
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE.inv()
                // Inside window.apply, a bare statusBarColor means the Window property, so
                // this@NActivity is needed to read the activity's own value.
                statusBarColor = this@NActivity.statusBarColor
            }
        }
        (binding.root as? ViewGroup)?.adjustFakeStatusBar()
        applyWindowFlags(isLightStatusBar(), isLightNavigationBar())
        activity.window?.apply {
            navigationBarColor = this@NActivity.navigationBarColor
        }
    }

    /**
     * Finds the view whose tag equals FakeStatusBar's simple class name. In transparent mode it
     * gets the status bar height and is shown; otherwise its height is 0 and it is GONE. A layout
     * without that tag is left unchanged.
     */
    private fun ViewGroup.adjustFakeStatusBar() {
        this.findViewWithTag<View>(FakeStatusBar::class.simpleName)?.apply {
            if (isTransparentStatusBar()) {
                layoutParams.height = AppUtils.getStatusBarHeight()
                visibility = View.VISIBLE
            } else {
                layoutParams.height = 0
                visibility = View.GONE
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        window.setBackgroundDrawableResource(backgroundColorRes)
        super.onCreate(bundle)
        // Must be set before setContentView and the later steps that read activity.
        activity = this
        binding = DataBindingUtil.setContentView<D>(activity, layoutRes)
        // Lets binding expressions observe LiveData within this activity's lifecycle.
        binding.lifecycleOwner = this
        setupView(bundle)
        observeViewModel(viewModel)
        initPreLayout()
        initPostLayout()
        applyStatusBarStyle()
    }

    override fun onDestroy() {
        // Drops all touch detectors so none outlive the activity.
        clearTouchHandlers()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Only non-RELEASE flavors reach developerView, so the floating button is created only
        // there. Each resume moves it to the last stored top and start margins.
        if (BuildTypeReader.getFlavor() != Environment.RELEASE) {
            developerView.apply {
                val lp = layoutParams as ViewGroup.MarginLayoutParams
                lp.topMargin = DeveloperSettingFloatingView.getLastMarginTop()
                lp.marginStart = DeveloperSettingFloatingView.getLastMarginStart()
                layoutParams = lp
            }
        }
    }

    /**
     * statusBarDarkFonts sets or clears SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which gives dark status
     * icons, on API 23 and up. lightNavigationBar does the same for the navigation flag on API 26
     * and up. Other visibility bits are kept by the or and and-inv masks.
     */
    private fun applyWindowFlags(statusBarDarkFonts: Boolean, lightNavigationBar: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (statusBarDarkFonts) {
                activity.window.decorView.systemUiVisibility = activity.window.decorView.systemUiVisibility or
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                activity.window.decorView.systemUiVisibility = activity.window.decorView.systemUiVisibility and
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }

        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (lightNavigationBar) {
                activity.window.decorView.systemUiVisibility = activity.window.decorView.systemUiVisibility or
                        View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            } else {
                activity.window.decorView.systemUiVisibility = activity.window.decorView.systemUiVisibility and
                        View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
            }
        }
    }

    /**
     * Always cancels a pending show, then dismisses only if CommonUtils reports the dialog
     * showing. It returns true and clears the field only in that case.
     */
    protected fun dismissDialogs(): Boolean {
        loadingJob?.cancel()
        if (CommonUtils.isDialogShowing(dialog)) {
            dialog?.dismiss()
            dialog = null
            return true
        }
        return false
    }
}
