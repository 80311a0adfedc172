/*
 * Debounced click listener that switches the password field between hidden and visible input
 * types. It keeps the view model's passwordVisible flag in step with the field, and each switch is
 * ignored if it comes within delayMillis of the last accepted click.
 */
package com.ixsalio.android.live.ui.login

import android.text.InputType
import android.view.View

class PasswordToggleListener(
    private val delayMillis: Long,
    private val view: View,
    private val fragment: LoginFragment
) : View.OnClickListener {
    private var lastClickTime: Long = 0

    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime > delayMillis) {
            lastClickTime = currentTime
            if (fragment.viewModel.passwordVisible.value) {
                fragment.viewModel.passwordVisible.value = false
                fragment.binding.etSecondary.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            } else {
                fragment.viewModel.passwordVisible.value = true
                fragment.binding.etSecondary.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            }
            // Puts the cursor back at the end of the text after the input type changes.
            fragment.binding.etSecondary.setSelection(fragment.binding.etSecondary.length())
        }
    }

}
