/*
 * Shows the about screen with a fixed version label, and offers a static entry point that opens it
 * through the generated about direction of the live-list navigation graph.
 */
package com.ixsalio.android.live.ui.mine

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import app.base.BindingFragment
import app.base.DefaultErrorViewModel
import com.ixsalio.android.live.R
import app.databinding.AboutUsBinding
import app.live3.LiveListDirections
import app.util.navigateWithDirections

class AboutUsFragment : BindingFragment<AboutUsBinding, DefaultErrorViewModel>() {
    override val layoutRes = R.layout.about_us

    override val viewModel: DefaultErrorViewModel by viewModels()

    override fun setupView(savedInstanceState: Bundle?) {
        // The label is a hard-coded string and is not read from the package info at runtime.
        binding.versionText.text = "版本 1.4.1"
    }

    companion object {
        fun navigate(controller: NavController?) {
            // Nothing happens when controller is null.
            controller?.navigateWithDirections(LiveListDirections.about())
        }
    }
}
