/*
 * Delivers a set-alias result to a listener: run passes the context from z_2.b, the result code,
 * both alias lists and the request id to the onSetAlias method of that z_2's b field.
 */
package com.vivo.push.c;

import java.util.List;

final class ab implements Runnable {
    public final z_2 e;
    public final int a;
    public final List b;
    public final List c;
    public final String d;

    public ab(z_2 command, int code, List aliases, List otherAliases, String requestId) {
        this.e = command;
        this.a = code;
        this.b = aliases;
        this.c = otherAliases;
        this.d = requestId;
    }

    @Override // java.lang.Runnable
    public final void run() {
        z_2 command = this.e;
        command.b.onSetAlias(z_2.b(command), this.a, this.b, this.c, this.d);
    }
}
