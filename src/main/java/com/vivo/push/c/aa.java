/*
 * Delivers a set-tags result to a listener: run passes the context from the owning z_2, the result
 * code, both tag lists and the request id to the onSetTags method of that z_2's b field.
 */
package com.vivo.push.c;

import java.util.List;

final class aa implements Runnable {
    public final z_2 e;
    public final int a;
    public final List b;
    public final List c;
    public final String d;

    public aa(z_2 command, int code, List tags, List otherTags, String requestId) {
        this.e = command;
        this.a = code;
        this.b = tags;
        this.c = otherTags;
        this.d = requestId;
    }

    @Override // java.lang.Runnable
    public final void run() {
        z_2 command = this.e;
        command.b.onSetTags(z_2.a(command), this.a, this.b, this.c, this.d);
    }
}
