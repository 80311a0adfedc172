// Stand-in for the core of the vivo push SDK (a device vendor's push service, not served here),
// under the shrunk names the command dispatcher in src/main/java/com/vivo/push/c calls: a command
// with its type (o_2), a task run for a command (l_2), the client manager that records results
// (e_2) and the main-thread poster (m_2).
package com.vivo.push

import android.content.Context
import android.os.Handler
import android.os.Looper

abstract class o_2(private val type: Int) {
    /** The command type. */
    fun b(): Int = type
}

abstract class l_2(@JvmField protected val command: o_2) : Runnable {
    /** The context the task runs in, set by whoever schedules it. */
    @JvmField
    var a: Context? = null

    protected abstract fun a(command: o_2)

    override fun run() = a(command)
}

object e_2 {
    val tags = mutableListOf<String>()
    var alias: String? = null
        private set
    val results = mutableMapOf<String, Int>()

    @JvmStatic
    fun a(): e_2 = this

    /** Records the tags a command set. */
    fun a(tags: List<String>) {
        this.tags.addAll(tags)
    }

    /** Records the alias a command set. */
    fun b(alias: String) {
        this.alias = alias
    }

    /** Records the result code of a request. */
    fun a(requestId: String?, code: Int, vararg extras: Any?) {
        results[requestId.orEmpty()] = code
    }
}

object m_2 {
    private val main = Handler(Looper.getMainLooper())

    /** Posts the work to the main thread. */
    @JvmStatic
    fun b(task: Runnable) {
        main.post(task)
    }
}
