/*
 * Makes every fragment built on the common binding fragment report immersive mode and a light
 * status bar, each read from a private constant.
 */
package app.base

import androidx.databinding.ViewDataBinding
import app.ui.common.BaseViewModel

/**
 * @Description: 基类
 */
abstract class BindingFragment<D : ViewDataBinding, VM : BaseViewModel> :
    app.ui.common.BindingFragment<D, VM>() {
    /**
     * Both flags are always true.
     */
    override fun isLightStatusBar() = lightStatusBar
    override fun isImmersive() = immersive

    private val immersive: Boolean = true

    private val lightStatusBar: Boolean = true
}
