package com.solbebex.baselib.net

/**
 * A reply whose code is not success, or a request that could not be made (code 85797, no network).
 */
class ApiException(val code: String, msg: String?, val data: Any? = null) : Exception(msg)
