/*
 * Posted by ac, run calls that command's b.onUnBind with ac's context, the unbind's h() value and
 * its d() value.
 */
package com.vivo.push.c;

final class ad implements Runnable {
    public final ac b;
    public final com.vivo.push.b.i_2 a;

    public ad(ac unbindCommand, com.vivo.push.b.i_2 unbind) {
        this.b = unbindCommand;
        this.a = unbind;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ac unbindCommand = this.b;
        unbindCommand.b.onUnBind(ac.a(unbindCommand), this.a.h(), this.a.d());
    }
}
