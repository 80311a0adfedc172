// Stand-in for the vivo push SDK's command tasks (a device vendor's push service, not served
// here): y_2, the base of the tasks that report to the app's PushMessageCallback, and the tasks the
// dispatcher (af) creates that are not in src/main/java; they do nothing for their command.
package com.vivo.push.c

import com.vivo.push.o_2
import com.vivo.push.sdk.PushMessageCallback

abstract class y_2(command: o_2) : com.vivo.push.l_2(command) {
    @JvmField
    var b: PushMessageCallback? = null
}

class h_2(command: o_2) : y_2(command) {
    override fun a(command: o_2) {}
}

class p_2(command: o_2) : y_2(command) {
    override fun a(command: o_2) {}
}

class r_2(command: o_2) : y_2(command) {
    override fun a(command: o_2) {}
}

class u_2(command: o_2) : y_2(command) {
    override fun a(command: o_2) {}
}

class w_2(command: o_2) : y_2(command) {
    override fun a(command: o_2) {}
}

class n_2(command: o_2) : y_2(command) {
    override fun a(command: o_2) {}
}

class l_2(command: o_2) : y_2(command) {
    override fun a(command: o_2) {}
}

class g_2(command: o_2) : y_2(command) {
    override fun a(command: o_2) {}
}

class d_2(command: o_2) : y_2(command) {
    override fun a(command: o_2) {}
}

class ae(command: o_2) : y_2(command) {
    override fun a(command: o_2) {}
}

class k_2(command: o_2) : y_2(command) {
    override fun a(command: o_2) {}
}

class ag(command: o_2) : com.vivo.push.l_2(command) {
    override fun a(command: o_2) {}
}

class f_2(command: o_2) : com.vivo.push.l_2(command) {
    override fun a(command: o_2) {}
}

class b_2(command: o_2) : com.vivo.push.l_2(command) {
    override fun a(command: o_2) {}
}

class c_2(command: o_2) : com.vivo.push.l_2(command) {
    override fun a(command: o_2) {}
}

class a_2(command: o_2) : com.vivo.push.l_2(command) {
    override fun a(command: o_2) {}
}

class ah(command: o_2) : com.vivo.push.l_2(command) {
    override fun a(command: o_2) {}
}
