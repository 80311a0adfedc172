/*
 * Delays inflating the real layout until the fragment first resumes. Until then, onCreateView
 * returns a clickable FrameLayout that holds a loading placeholder. The first onResume sets
 * layoutReady, and reinflateBinding swaps the real binding into that frame and runs the same setup
 * chain BindingFragment uses. layoutReady then stays true, so later view rebuilds inflate directly
 * in onCreateView and run setup from onViewCreated.
 */
package app.ui.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.CallSuper
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.solbebex.baselib.R
import com.solbebex.baselib.widget.TYLoadingView

/**
 * 支持懒加载的Fragment基类
 *
 * @param D  Binding视图布局
 * @param VM 绑定ViewModel
 */
abstract class LazyLoadFragment<D : ViewDataBinding, VM : BaseViewModel> : BaseFragment<D, VM>() {

    /**
     * False only until the first onResume; it is never reset afterwards.
     */
    private var layoutReady = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (layoutReady) {
            bindingOrNull = DataBindingUtil.inflate(inflater, layoutRes, container, false)
            requireBinding().lifecycleOwner = viewLifecycleOwner
            setupView(savedInstanceState)
            return requireBinding().root
        } else {
            // isClickable keeps touches from reaching views beneath the placeholder.
            return FrameLayout(requireContext()).apply {
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
                isClickable = true
                addView(
                    inflater.inflate(R.layout.baselib_layout_holder_loading_view, this, false)
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        bindingOrNull?.unbind()
        bindingOrNull = null
    }

    @CallSuper
    override fun onResume() {
        super.onResume()
        // Only the first resume inflates; later resumes skip this.
        if (!layoutReady) {
            layoutReady = true
            reinflateBinding()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On the first view layoutReady is false, so setup waits for reinflateBinding.
        if (layoutReady) {
            setupViews()
        }
    }

    /**
     * 重建View与数据
     */
    private fun reinflateBinding() {
        // The placeholder FrameLayout becomes the parent of the real layout.
        val container = view as? ViewGroup ?: return
        bindingOrNull = DataBindingUtil.inflate(layoutInflater, layoutRes, container, false)
        // The placeholder is removed before the real root is added, so only the real layout
        // remains, matching the parent in both directions.
        container.removeAllViews()
        container.addView(requireBinding().root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        requireBinding().lifecycleOwner = viewLifecycleOwner
        // Passes savedState from onCreate because onCreateView's bundle is out of reach here.
        setupView(savedState)
        setupViews()
    }

    /**
     * 在View存在的情况下初始化数据，包括绑定VM数据监听，第一次载入时将执行 [initViewOnce] 与 [initData] 方法，之后不在执行。
     */
    private fun setupViews() {
        bindViewModel(viewModel)
        initFragmentObservers()
        if (!isInitializedState()) {
            initViewOnce()
            initData()
        }
        initViewData()
        onFirstVisible()

        if (!isInitializedState() || pendingLoad) {
            pendingLoad = false
            initObservers()
        }
        initFragmentLiveData()
        applySystemBars()
        // 已完整初始化过
        initialized = true

        // Stops the loading animation when a TYLoadingView with this id is found in the root; if
        // none is found, nothing happens.
        requireBinding().root.findViewById<TYLoadingView>(R.id.ty_loading)?.stopAnimation()
    }

}
