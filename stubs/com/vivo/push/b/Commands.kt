// Stand-in for the vivo push SDK's commands (a device vendor's push service, not served here),
// under the shrunk names the dispatcher reads: a tag/alias result (t_2) and an unbind result (i_2).
package com.vivo.push.b

import com.vivo.push.o_2

class t_2(
    type: Int,
    private val entries: List<String>?,
    private val failedEntries: List<String>?,
    private val requestId: String,
    private val code: Int
) : o_2(type) {
    fun d(): List<String>? = entries
    fun e(): List<String>? = failedEntries
    fun g(): String = requestId
    fun h(): Int = code
}

class i_2(type: Int, private val requestId: String, private val code: Int, private val extra: String) : o_2(type) {
    fun g(): String = requestId
    fun h(): Int = code
    fun d(): String = extra
}
