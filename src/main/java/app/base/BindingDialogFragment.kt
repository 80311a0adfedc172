package app.base

import androidx.databinding.ViewDataBinding
import app.ui.common.BaseViewModel
import app.ui.common.LazyLoadFragment

/**
 * @Description: 基类
 */
abstract class BindingDialogFragment<D : ViewDataBinding, VM : BaseViewModel> :
    LazyLoadFragment<D, VM>() {

    /**
     * Both fields are constant true, so both overrides below always return true.
     */
    private val enableRefresh: Boolean = true

    private val enableLoadMore: Boolean = true

    override fun isLightStatusBar() = enableLoadMore
    override fun isImmersive() = enableRefresh
}
