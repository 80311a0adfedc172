// Stand-in for the Geetest captcha SDK (com.geetest.sensebot), a captcha service: the members the
// login screen calls. startCustomFlow() starts a captcha by asking the app for api1 (listener
// onButtonClick()); getGeetest() then lets the user pass it and answers through onDialogResult()
// with the api2 fields built from the challenge of the api1 data the server sent;
// dismissGeetestDialog() closes it. Answers come on the main thread.
package com.geetest.sdk

import android.app.Activity
import android.os.Handler
import android.os.Looper
import org.json.JSONObject

class GT3GeetestUtils(private val activity: Activity) {
    private var config: GT3ConfigBean? = null
    private val handler = Handler(Looper.getMainLooper())
    var showing = false
        private set

    fun init(config: GT3ConfigBean) {
        this.config = config
    }

    /** Starts a captcha. */
    fun startCustomFlow() {
        showing = true
        handler.post { config?.listener?.onButtonClick() }
    }

    /** Continues with the api1 data set on the config. */
    fun getGeetest() {
        // No dialog is shown in this stub; the validate fields are made locally, while Geetest has
        // the user pass a captcha.
        val listener = config?.listener ?: return
        val challenge = config?.api1Json?.optString("challenge").orEmpty()
        handler.post {
            if (challenge.isEmpty()) {
                listener.onFailed(GT3ErrorBean("-1", "api1 has no challenge"))
                return@post
            }
            listener.onReceiveCaptchaCode(1)
            val validate = Integer.toHexString((challenge + activity.packageName).hashCode())
            listener.onDialogResult(
                JSONObject()
                    .put("geetest_challenge", challenge)
                    .put("geetest_validate", validate)
                    .put("geetest_seccode", "$validate|jordan")
                    .toString()
            )
        }
    }

    /** Closes the captcha. */
    fun dismissGeetestDialog() {
        showing = false
    }
}
