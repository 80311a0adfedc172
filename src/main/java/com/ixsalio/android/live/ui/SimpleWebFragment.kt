/*
 * Shows one web page, whose URL comes from the navigation arguments, in a WebView under a toolbar.
 * setupView shows a loading overlay and installs a client that clears the overlay and copies the
 * page title into the toolbar when loading ends. It then loads the URL and reports it to the
 * analytics helper. Back presses step through the WebView history before leaving the screen, and
 * the fragment's pause, resume and view teardown are passed on to the WebView.
 */
package com.ixsalio.android.live.ui

import android.os.Bundle
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.navArgs
import app.base.BindingFragment
import app.base.DefaultErrorViewModel
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.ixsalio.android.live.R
import app.databinding.WebBaseBinding
import app.util.navigateWithDirections
import app.util.LoadingViewHelper.removeLoading
import app.util.LoadingViewHelper.showLoading
import config.BaseLib
import nav.RouteProvider
import web.SimpleWebArgs

class SimpleWebFragment : BindingFragment<WebBaseBinding, DefaultErrorViewModel>() {

    override val viewModel by viewModels<DefaultErrorViewModel>()

    override val layoutRes: Int = R.layout.web_base

    private val args by navArgs<SimpleWebArgs>()

    override fun setupView(savedInstanceState: Bundle?) {
        binding.webView.apply {
            showLoading(-1)
            webViewClient = object : WebViewClient() {
                // Runs each time a page finishes loading, including pages reached through links; a
                // page with no title leaves the toolbar empty.
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    binding.webView.removeLoading()
                    binding.toolbar.title = view?.title ?: ""
                }

                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?,
                ) {
                    super.onReceivedError(view, request, error)
                }
            }
            loadUrl(args.url)
            // Reports the same URL to the analytics SDK right after the real load call.
            SensorsDataAutoTrackHelper.loadUrl2(this, args.url)
        }
        // Example: after following two links, the first two back presses return through the
        // WebView history and the third pops this screen off the navigation stack.
        addBackPressCallback {
            if (binding.webView.canGoBack()) {
                binding.webView.goBack()
            } else {
                navController?.popBackStack()
            }
        }
    }

    override fun onDestroyView() {
        // Stops any load, detaches child views and frees the WebView before the fragment's own
        // view teardown runs.
        binding.webView.apply {
            stopLoading()
            removeAllViews()
            destroy()
        }
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        binding.webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.webView.onResume()
    }

    companion object {

        /**
         * Each helper opens one fixed article page of the API server; hid_title=yes is sent in the
         * query because the toolbar already shows the page title.
         */
        fun openUserAgreement(controller: NavController?) {
            // The API domain is joined to the path with no separator, so the domain string has to
            // end with a slash.
            controller?.navigateWithDirections(
                RouteProvider.toSimpleWeb("${BaseLib.getApiDomain()}appvendor/index.php?app=appwebview&mod=article_detail&id=109&hid_title=yes")
            )
        }

        fun openPrivacyPolicy(controller: NavController?) {
            controller?.navigateWithDirections(
                RouteProvider.toSimpleWeb("${BaseLib.getApiDomain()}appvendor/index.php?app=appwebview&mod=article_detail&id=115&hid_title=yes")
            )
        }

    }

}
