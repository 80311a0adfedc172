/*
 * Gives data-binding fragments a shared view lifecycle: subclasses inflate into bindingOrNull and
 * run the setup chain, while the initialized and pendingLoad flags decide which hooks run once and
 * which run for each new view. A view model's loading LiveData drives a delayed loading dialog
 * through showLoading and dismissLoading, and loadingJob is what makes a short loading flip show
 * nothing. applySystemBars sets the status and navigation bar flags and colours from overridable
 * hooks and sizes a tagged placeholder view, so it needs the binding and must run after inflation.
 * Views passed to addTrackedViews are grouped per fragment in the host activity's touchHandlers
 * and dropped in onDestroyView.
 */
package app.ui.common

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import app.dialog.ViewConverter
import app.dialog.ViewDialogFragment
import app.util.AppUtils
import app.util.CommonUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.solbebex.baselib.R
import com.solbebex.baselib.ui.NActivity
import com.solbebex.baselib.widget.FakeStatusBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 项目Fragment视图及生命周期基类
 *
 * @param D  ViewBinding视图
 * @param VM 当前页面ViewModel
 */
abstract class BaseFragment<D : ViewDataBinding, VM : BaseViewModel> : Fragment(), FragmentHost {

    /**
     * Subclasses set this while creating the view and clear it in their onDestroyView, so it is
     * null between views.
     */
    protected var bindingOrNull: D? = null

    /**
     * The inflated binding; throws while no view exists.
     */
    val binding: D
        get() = bindingOrNull!!

    // 添加返回键回调
    fun addBackPressCallback(block: () -> Unit) {
        // The fragment is the callback's lifecycle owner, so the callback goes away when the
        // fragment is destroyed. It is created enabled and consumes every back press while active,
        // so block must navigate itself if that is wanted. Each call adds one more callback, and
        // the dispatcher runs the most recently added enabled one.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    block.invoke()
                }
            }
        )
    }

    /**
     * applySystemBars writes this to the window's navigation bar as its last step.
     */
    open fun getNavBarColor(): Int {
        return Color.WHITE
    }

    /**
     * Returns null instead of throwing when no view exists.
     */
    protected open fun getViewBinding(): D? {
        return bindingOrNull
    }

    /**
     * Fails through the !! in binding when called with no view.
     */
    protected fun requireBinding(): D {
        return binding
    }

    /**
     * 标识页面是否已完成过一次初始化
     */
    protected var initialized = false

    /**
     * 为true时，下次视图创建后会重新执行 [initObservers]
     */
    protected var pendingLoad = true

    /**
     * 是否初始化完成
     */
    protected fun isInitializedState(): Boolean {
        // initialized is set to true only at the end of a subclass's setup, so it is still false
        // during the whole first pass and lets the one-time hooks run.
        return initialized
    }

    /**
     * Subclass setup binds this through bindViewModel, so it must be available by the time the
     * view is created.
     */
    abstract val viewModel: VM

    /**
     * Assigned only once the delay in showLoading has passed, and null while no dialog is up.
     */
    private var loadingDialog: DialogFragment? = null

    /**
     * onCreate时传入的savedInstanceState
     */
    protected var savedState: Bundle? = null

    /**
     * Holds the pending delayed show; cancelling it before the delay ends means the dialog is
     * never created.
     */
    protected var loadingJob: Job? = null


    /**
     * 是否是沉浸式布局
     *
     * true表示沉浸式，状态栏透明，布局延伸到状态栏下并由fake占位填充状态栏高度
     *
     * false表示非沉浸式，fake占位隐藏
     */
    protected open fun isImmersive(): Boolean {
        // Both applySystemBars and updateFakeStatusBar read this, so overriding it switches the
        // window flags and the placeholder together.
        return false
    }

    /**
     * 获取状态栏颜色
     */
    protected open fun getStatusBarColor(): Int {
        // Only the non-immersive branch uses this; immersive mode sets its own colour.
        return Color.WHITE
    }

    /**
     * 状态栏颜色是否是浅色
     *
     * 如果是浅色将显示 深色字体图标
     */
    protected open fun isLightStatusBar(): Boolean {
        // The default false clears the light-status-bar flag.
        return false
    }

    /**
     * 导航栏颜色是否是浅色
     */
    protected open fun isLightNavBar(): Boolean {
        // The default true sets the light navigation bar flag on API 26 and above.
        return true
    }

    fun getBaseActivity(): NActivity<*, *>? {
        // Null when the fragment is detached or its host is not an NActivity.
        return activity as? NActivity<*, *>
    }

    /**
     * 当前Fragment的NavController，未添加到Activity时抛出异常
     */
    val navController: NavController
        get() = findNavController()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The bundle is kept so setup that runs later than onCreateView, as in LazyLoadFragment,
        // can still hand it to setupView.
        super.onCreate(savedInstanceState)
        // 保存状态用于重建使用
        savedState = savedInstanceState
    }

    /**
     * 初始化Fragment中布局中的View逻辑，仅初始化一次
     */
    protected open fun initViewOnce() {
        // nothing
    }

    /**
     * 每次视图创建时执行，用于初始化数据
     */
    protected open fun initViewData() {
    }

    /**
     * 将其根据生命周期拆分成 initLiveBusForFragment 和 initLiveObserverForView 两个方法
     * @see initLiveObserverForFragment
     */
    @Deprecated("将其根据生命周期拆分成 initLiveBusForFragment 和 initLiveObserverForView 两个方法", ReplaceWith("initLiveObserverForFragment()", "com.solbebex.baselib.ui.NBaseFragment"))
    protected open fun initFragmentObservers() {
        // nothing
    }

    /**
     * 将其根据生命周期拆分成 initLiveBusForFragment 和 initLiveBusForView 两个方法
     */
    @Deprecated("将其根据生命周期拆分成 initLiveBusForFragment 和 initLiveBusForView 两个方法", ReplaceWith("initLiveBusForFragment()", "com.solbebex.baselib.ui.NBaseFragment"))
    protected open fun initFragmentLiveData() {
        // nothing
    }

    // 仅首次初始化时执行
    protected open fun initData() {

    }

    /**
     * 绑定VM数据
     */
    protected fun bindViewModel(v: BaseViewModel) {
        // 监听加载状态
        v.loading.observe(this) { loading ->
            if (loading) {
                // Every true value restarts the delayed show with the view model's current
                // loadingText. The observer's owner is the fragment itself, not the view lifecycle
                // owner.
                showLoading(v.loadingText)
            } else {
                dismissLoading()
            }
        }
    }

    /**
     * 设置状态栏样式
     */
    protected fun applySystemBars() {
        // window is null when the fragment is detached, and the window steps are then skipped, but
        // requireBinding below still needs a view.
        val window = activity?.window

        if (isImmersive()) {
            // --- 沉浸式处理（全屏，背景透明） ---
            window?.let {
                // OR-ing keeps the other visibility flags and lets content draw under the status
                // bar; the placeholder view then fills that strip.
                it.decorView.systemUiVisibility = (
                        it.decorView.systemUiVisibility
                                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        )
                // API 23 and above get a fully transparent bar; lower levels get the fixed parsed
                // colour instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    it.statusBarColor = Color.TRANSPARENT
                } else {
                    it.statusBarColor = Color.parseColor("#4C000000")
                }
            }

        } else {
            // --- 非沉浸式处理 ---
            window?.let {
                // 取消全屏
                it.decorView.systemUiVisibility = (
                        it.decorView.systemUiVisibility
                                and View.SYSTEM_UI_FLAG_LAYOUT_STABLE.inv()
                                and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN.inv()
                        )

                // 设置状态栏颜色
                it.statusBarColor = getStatusBarColor()
            }
        }

        // 手动更新 fake view 的尺寸
        val binding = requireBinding()
        // Only a ViewGroup root is searched, so a plain View root leaves any placeholder
        // unchanged.
        if (binding.root is ViewGroup) {
            updateFakeStatusBar(binding.root as ViewGroup)
        }

        // Each flag step reads systemUiVisibility again before writing, so the light flags are
        // added on top of the layout flags set above without losing them.
        setSystemBarAppearance(activity, isLightStatusBar(), isLightNavBar())
        activity?.window?.navigationBarColor = getNavBarColor()
    }

    /**
     * 更新fakeview的高度
     */
    private fun updateFakeStatusBar(container: ViewGroup) {
        // The placeholder is found by a tag equal to FakeStatusBar's simple class name, so layouts
        // must set exactly that tag on it.
        val fakeBarTag = FakeStatusBar::class.simpleName

        // findViewWithTag checks the container and its descendants; when no view carries the tag,
        // nothing changes.
        container.findViewWithTag<View>(fakeBarTag)?.let { fakeView ->
            if (isImmersive()) {
                // 沉浸式：高度为状态栏高度
                fakeView.layoutParams.height = AppUtils.getStatusBarHeight()
                fakeView.visibility = View.VISIBLE
            } else {
                // 非沉浸式：设置高度为0
                fakeView.layoutParams.height = 0
                fakeView.visibility = View.GONE
            }
        }
    }

    /**
     * 每次视图创建完成时执行此方法
     */
    open fun onFirstVisible() {
        // nothing
    }

    /**
     * 设置状态栏与导航栏的浅色模式
     * @param activity 父Activity
     * @param lightStatusBar true表示状态栏显示深色图标
     * @param lightNavBar true表示导航栏显示深色图标
     */
    fun setSystemBarAppearance(activity: Activity?, lightStatusBar: Boolean, lightNavBar: Boolean) {
        // A detached fragment passes null here and nothing is changed.
        if (activity == null) return

        // The light status bar flag is applied only from API 23, and the light navigation flag
        // only from API 26 below, so older devices keep their default icon colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (lightStatusBar) {
                activity.window.decorView.systemUiVisibility =
                    (activity.window.decorView.systemUiVisibility
                            or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            } else {
                activity.window.decorView.systemUiVisibility =
                    (activity.window.decorView.systemUiVisibility
                            and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv())
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (lightNavBar) {
                activity.window.decorView.systemUiVisibility =
                    (activity.window.decorView.systemUiVisibility
                            or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
            } else {
                activity.window.decorView.systemUiVisibility =
                    (activity.window.decorView.systemUiVisibility
                            and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv())
            }
        }
    }

    override fun onDestroyView() {
        // Drops this fragment's TouchOutsideDetector, and the views added to it, before the view
        // is torn down.
        removeTrackedViews()
        super.onDestroyView()
    }


    /***
     * 显示加载dialog
     * @param message
     */
    fun showLoading(message: String) {
        // Clears any pending show or visible dialog first, so this fragment has at most one
        // loading dialog.
        dismissLoading()
        // 延迟显示加载Dialog
        loadingJob = lifecycleScope.launch(Dispatchers.Main) {
            // For example, if loading goes true and then false within 150 ms, dismissLoading
            // cancels this job during the delay and no dialog appears. A request that takes longer
            // than 200 ms shows it.
            delay(200L)
            // showNow adds the dialog at once to childFragmentManager, so the dialog lives under
            // this fragment.
            loadingDialog = ViewDialogFragment(
                layoutId = R.layout.baselib_dialog_loading,
                viewConverter = object : ViewConverter() {
                    override fun bindDialog(dialogView: View, dialog: DialogFragment) {
                        dialogView.findViewById<TextView>(R.id.loading_message)
                            .text = message
                        // The back key closes the dialog and is consumed, but the view model's
                        // loading value is not changed.
                        dialog.dialog?.setOnKeyListener { _, keyCode, _ ->
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                dialog.dismiss()
                                true
                            } else {
                                false
                            }
                        }
                    }
                },
                height = ViewGroup.LayoutParams.MATCH_PARENT,
                dimAmount = 0.2f,
                outCancel = false,
                animStyle = R.style.BaseDialogLoading
            )
                .showNow(childFragmentManager)
        }
    }

    /***
     * 关闭loading dialog
     */
    fun dismissLoading(): Boolean {
        // Cancelling first covers a dialog that is not shown yet; isDialogShowing then decides
        // whether anything was dismissed.
        loadingJob?.cancel()
        if (CommonUtils.isDialogShowing(loadingDialog)) {
            loadingDialog?.dismiss()
            loadingDialog = null
            // Returns true only when a visible dialog was closed; cancelling a pending show alone
            // returns false.
            return true
        }
        return false
    }

    /**
     * Each analytics hook is called after the super call of the lifecycle method it tracks.
     */
    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this,isVisibleToUser)
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * 添加需要处理外部触摸事件的视图
     */
    fun addTrackedViews(vararg views: View) {
        // Nothing happens when the host is not an NActivity.
        val activity = getActivity() as? NActivity<*, *> ?: return
        // 防止重复添加
        if (activity.touchHandlers[this] == null) {
            // One TouchOutsideDetector is created per fragment, keyed by this, and later calls add
            // their views to the same filter list.
            activity.touchHandlers[this] = TouchOutsideDetector()
        }
        activity.touchHandlers[this]?.getFilterViews()?.addAll(views)
    }

    /**
     * 移除已添加到列表中的视图
     */
    fun removeTrackedViews() {
        val activity = getActivity() as? NActivity<*, *> ?: return
        activity.touchHandlers.remove(this)
    }
}
