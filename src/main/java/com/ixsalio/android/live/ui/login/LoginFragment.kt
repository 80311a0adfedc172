/*
 * Login screen that checks the account and password, runs a captcha step, then logs in and moves
 * on to vendor selection. The confirm button or the keyboard's Go action calls attemptLogin, which
 * starts the captcha SDK flow. The SDK's button callback asks the view model for server status,
 * and gtData feeds that result into the captcha config before the challenge is shown. The captcha
 * result goes to loginWithCaptcha, and a successful loginData clears the password and navigates. A
 * privacy dialog is shown on the first launch until the user agrees.
 */
package com.ixsalio.android.live.ui.login

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import app.analytics.SensorsLoginHelper
import app.base.BindingFragment
import app.base.AppContextHolder
import app.databinding.InputBindingBase
import app.dialog.ViewDialogFragment
import app.session.DataCollectionSwitch
import app.util.AppUtils
import app.util.CommonUtils
import app.util.ErrorReporter
import app.util.navigateSafely
import vendor.InputViewModel
import com.geetest.sdk.GT3ConfigBean
import com.geetest.sdk.GT3ErrorBean
import com.geetest.sdk.GT3GeetestUtils
import com.geetest.sdk.GT3Listener
import com.google.gson.Gson
import com.ixsalio.android.live.R
import com.ixsalio.android.live.ui.SimpleWebFragment
import org.json.JSONException
import org.json.JSONObject

class LoginFragment : BindingFragment<InputBindingBase, InputViewModel>() {

    override val layoutRes: Int
        get() = layoutId

    override val viewModel by viewModels<InputViewModel>()

    private lateinit var geetestUtils: GT3GeetestUtils
    private lateinit var gt3Config: GT3ConfigBean

    override fun initViewData() {
        // 监听VM状态
        viewModel.gtData.observe(viewLifecycleOwner) {
            if (it.isSuccess) {
                // When consumeData yields null, the config is not updated and getGeetest is not
                // called.
                it.consumeData()?.also { entity ->
                    try {
                        // The entity is turned into JSON with Gson and then parsed back, because
                        // setApi1Json takes a JSONObject.
                        val jsonObject = JSONObject(Gson().toJson(entity))
                        gt3Config.setApi1Json(jsonObject)
                    } catch (throwable: JSONException) {
                        throwable.printStackTrace()
                        ErrorReporter.reportException("极验api1Json错误:${Gson().toJson(entity)}", throwable)
                        // If parsing fails, the error is reported, the config is set to null, and
                        // getGeetest below still runs.
                        gt3Config.setApi1Json(null)
                    }
                    geetestUtils.getGeetest()
                }
            }
        }
        viewModel.loginData.observe(viewLifecycleOwner) {
            // tryConsume is called on every emission, failed ones included, before isSuccess is
            // checked; navigation happens only when both are true.
            if (it.tryConsume() && it.isSuccess) {
                // postValue clears the password asynchronously, so it is not yet empty when
                // navigation starts.
                viewModel.password.postValue("")
                ChooseVendorFragment.navigateAlt(navController)
            }
        }
    }

    /**
     * While the switch is on, the privacy dialog is shown; agreeing turns it off, so later
     * launches go straight to enableDataCollect.
     */
    override fun initObservers() {
        // 弹出隐私弹窗
        if (DataCollectionSwitch.isFirstOpen) {
            showPrivacyDialog()
        } else {
            SensorsLoginHelper.enableDataCollect()
        }
    }

    private fun showPrivacyDialog() {
        val spannable = SpannableString("感谢您选择星河视听APP!\n我们非常重视您的个人信息安全和隐私保护。依据最新法律要求，使用我们的产品前，请仔细阅读《星河视听用户协议》与《星河视听隐私政策》，以便我们向您提供更优质的服务！我们承诺将尽全力保护您个人信息及合法权益，再次感谢您的信任！\n若您同意隐私政策，请点击同意”并开始使用我们的产品和服务。我们将严格按照最新监管要求保护您的个人信息。")
        // The two clickable spans cover the fixed character ranges 57–67 and 68–78 of the text
        // above, so any change to that text must also move these offsets.
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                SimpleWebFragment.openUserAgreement(navController)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = 0xFFFF549A.toInt()
            }

        }, 57, 67, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                SimpleWebFragment.openPrivacyPolicy(navController)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = 0xFFFF549A.toInt()
            }

        }, 68, 78, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // showNow adds the dialog synchronously to the child fragment manager.
        ViewDialogFragment(
            R.layout.dialog_layout,
            PrivacyDialogConfig(spannable, this@LoginFragment),
            gravity = Gravity.CENTER,
            outCancel = false
        ).showNow(childFragmentManager)
    }

    fun attemptLogin() {
        // Checks run in order: account, then password, then network. The first failure shows a
        // toast and returns, so the captcha flow never starts.
        if (viewModel.account.value.isEmpty()) {
            AppUtils.showToast("请输入账号")
            return
        }
        if (viewModel.password.value.isEmpty()) {
            AppUtils.showToast("请输入密码")
            return
        }
        if (AppUtils.isNetworkConnected()) {
            // The custom flow calls back into onButtonClick, which requests server status and
            // continues the chain through gtData.
            geetestUtils.startCustomFlow()
        } else {
            AppUtils.showToast("貌似网络不太稳定，请稍后重试")
        }
    }

    private fun initListeners() {
        // The Go action runs the same attemptLogin as the confirm button but without the 500 ms
        // debounce; returning true consumes only that action.
        requireBinding().etSecondary.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                attemptLogin()
                return@setOnEditorActionListener true
            }
            false
        }

        // 是否隐藏密码
        requireBinding().ivFlag.setOnClickListener(PasswordToggleListener(500, requireBinding().ivFlag, this))
        requireBinding().ivClearPrimary.setOnClickListener{
            viewModel.account.value = ""
        }
        requireBinding().ivClearSecondary.setOnClickListener{
            viewModel.password.value = ""
        }

        // The account field takes focus when the view is set up.
        requireBinding().etPrimary.requestFocus()
    }

    override fun setupView(savedInstanceState: Bundle?) {
        requireBinding().setViewModel(viewModel)

        requireBinding().ivBack.setOnClickListener(ExitClickListener(500, requireBinding().ivBack, this))

        // 点击登录
        requireBinding().tvConfirm.setOnClickListener(LoginClickListener(500, requireBinding().tvConfirm, this))

        // initGeetest must run here before any click, because geetestUtils and gt3Config are
        // lateinit and attemptLogin would throw UninitializedPropertyAccessException without them.
        initGeetest()
        initListeners()

        // System back closes the whole task, just as the back icon does.
        addBackPressCallback {
            activity?.finishAffinity()
        }

        addTrackedViews(
            requireBinding().etPrimary,
            requireBinding().etSecondary,
            requireBinding().ivFlag,
            requireBinding().ivClearPrimary,
            requireBinding().ivClearSecondary
        )
    }

    private fun initGeetest() {
        geetestUtils = GT3GeetestUtils(requireActivity())
        gt3Config = GT3ConfigBean()
        gt3Config.setPattern(1)
        // Only onButtonClick and onDialogResult do anything; the other callbacks are left empty.
        gt3Config.setListener(object : GT3Listener() {
            override fun onReceiveCaptchaCode(code: Int) {}
            override fun onStatistics(statistics: String?) {}

            override fun onClosed(code: Int) {}

            override fun onFailed(errorBean: GT3ErrorBean?) {}

            override fun onSuccess(result: String?) {}

            override fun onButtonClick() {
                viewModel.fetchGtServerStatus()
            }

            override fun onDialogReady(duration: String?) {}

            // The dialog is dismissed first. A null result sends nothing, and optString gives an
            // empty string for any missing key.
            override fun onDialogResult(result: String?) {
                geetestUtils.dismissGeetestDialog()
                result?.also {
                    val jsonObject = JSONObject(it)
                    viewModel.loginWithCaptcha(
                        jsonObject.optString("geetest_seccode"),
                        jsonObject.optString("geetest_validate"),
                        jsonObject.optString("geetest_challenge")
                    )
                }
            }
        })
        // 将上面的参数传入jar
        geetestUtils.init(gt3Config)
    }

    companion object {
        fun navigateToLogin(controller: NavController?) {
            // A null controller makes navigation a no-op.
            controller ?: return
            controller.navigateSafely(R.id.loginFragment)
        }
        private val layoutId = R.layout.fragment_login
    }
}
