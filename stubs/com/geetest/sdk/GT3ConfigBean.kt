// Stand-in for the Geetest captcha SDK's configuration (see GT3GeetestUtils.kt).
package com.geetest.sdk

import org.json.JSONObject

class GT3ConfigBean {
    var pattern = 0
        private set
    var api1Json: JSONObject? = null
        private set
    var listener: GT3Listener? = null
        private set

    /** The captcha style (1: pop-up). */
    fun setPattern(pattern: Int) {
        this.pattern = pattern
    }

    fun setApi1Json(json: JSONObject?) {
        api1Json = json
    }

    fun setListener(listener: GT3Listener) {
        this.listener = listener
    }
}
