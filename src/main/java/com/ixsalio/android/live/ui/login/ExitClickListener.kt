/*
 * Click listener that closes every activity in the task through finishAffinity, ignoring clicks
 * that arrive within delayMillis of the last accepted click.
 */
package com.ixsalio.android.live.ui.login

import android.view.View

class ExitClickListener(
    private val delayMillis: Long,
    private val view: View,
    private val fragment: LoginFragment
) : View.OnClickListener {
    private var lastClickTime: Long = 0

    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime > delayMillis) {
            lastClickTime = currentTime
            fragment.activity?.finishAffinity()
        }
    }

}
