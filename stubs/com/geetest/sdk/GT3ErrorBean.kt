// Stand-in for the Geetest captcha SDK's error (see GT3GeetestUtils.kt).
package com.geetest.sdk

class GT3ErrorBean(val errorCode: String, val errorDesc: String) {
    override fun toString() = "GT3ErrorBean(errorCode=$errorCode, errorDesc=$errorDesc)"
}
