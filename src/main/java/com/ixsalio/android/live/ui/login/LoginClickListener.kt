/*
 * Click listener that calls LoginFragment.attemptLogin only when more than delayMillis has passed
 * since the last accepted click; because lastClickTime starts at 0, the first click always passes.
 */
package com.ixsalio.android.live.ui.login

import android.view.View

class LoginClickListener(
    private val delayMillis: Long,
    private val view: View,
    private val fragment: LoginFragment
) : View.OnClickListener {
    private var lastClickTime: Long = 0

    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime > delayMillis) {
            lastClickTime = currentTime
            fragment.attemptLogin()
        }
    }

}
