// Stand-in for the Geetest captcha SDK (com.geetest.sensebot), a captcha service: the listener the
// login screen implements (see GT3GeetestUtils.kt).
package com.geetest.sdk

abstract class GT3Listener {
    /** The captcha is shown (code). */
    abstract fun onReceiveCaptchaCode(code: Int)

    /** Statistics of the session. */
    abstract fun onStatistics(statistics: String?)

    /** The captcha was closed (code). */
    abstract fun onClosed(code: Int)

    abstract fun onFailed(errorBean: GT3ErrorBean?)

    abstract fun onSuccess(result: String?)

    /** The SDK needs the api1 data: the app fetches it and passes it to setApi1Json. */
    abstract fun onButtonClick()

    /** The captcha dialog is ready (duration). */
    abstract fun onDialogReady(duration: String?)

    /** The user passed the captcha: the api2 fields as JSON. */
    abstract fun onDialogResult(result: String?)
}
