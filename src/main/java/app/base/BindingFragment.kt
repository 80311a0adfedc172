package app.base

import androidx.databinding.ViewDataBinding
import app.ui.common.BaseViewModel

/**
 * @Description: 基类
 */
abstract class BindingFragment<D : ViewDataBinding, VM : BaseViewModel> :
    app.ui.common.BindingFragment<D, VM>() {
    /**
     * The status-bar flag returns enableLoadMore and the immersive flag returns enableRefresh;
     * both are always true.
     */
    override fun isLightStatusBar() = enableLoadMore
    override fun isImmersive() = enableRefresh

    private val enableRefresh: Boolean = true

    private val enableLoadMore: Boolean = true
}
