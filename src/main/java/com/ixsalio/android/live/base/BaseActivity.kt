/*
 * Base activity whose two status-bar hooks return fixed fields, so every subclass gets a
 * transparent, light status bar unless it overrides them.
 */
package com.ixsalio.android.live.base

import androidx.databinding.ViewDataBinding
import app.ui.common.BaseViewModel
import com.solbebex.baselib.ui.NActivity

abstract class BaseActivity<D : ViewDataBinding, VM : BaseViewModel> : NActivity<D, VM>() {

    override fun isTransparentStatusBar(): Boolean = statusBarTransparent
    override fun isLightStatusBar(): Boolean = statusBarLight

    /**
     * Both flags are always true here.
     */
    val statusBarLight: Boolean = true

    val statusBarTransparent: Boolean = true

}
