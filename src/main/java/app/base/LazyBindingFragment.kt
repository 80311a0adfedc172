/*
 * Gives lazily loading binding fragments the same fixed settings, immersive with a light status
 * bar, returned from two private constants.
 */
package app.base

import androidx.databinding.ViewDataBinding
import app.ui.common.BaseViewModel
import app.ui.common.LazyLoadFragment

/**
 * @Description: 基类
 */
abstract class LazyBindingFragment<D : ViewDataBinding, VM : BaseViewModel> :
    LazyLoadFragment<D, VM>() {

    private val immersive: Boolean = true

    private val lightStatusBar: Boolean = true

    override fun isLightStatusBar() = lightStatusBar
    override fun isImmersive() = immersive
}
