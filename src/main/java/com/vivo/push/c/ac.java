/*
 * Handles an unbind command: a casts it to i_2, passes its g() and h() values to e_2.a().a, then
 * posts an ad runnable through m_2.b to notify the listener.
 */
package com.vivo.push.c;

import android.content.Context;

final class ac extends y_2 {
    public ac(com.vivo.push.o_2 command) {
        super(command);
    }

    public static Context a(ac unbindCommand) {
        return unbindCommand.a;
    }

    @Override // com.vivo.push.c.y_2
    public final void a(com.vivo.push.o_2 command) {
        com.vivo.push.b.i_2 unbind = (com.vivo.push.b.i_2) command;
        com.vivo.push.e_2.a().a(unbind.g(), unbind.h(), new Object[0]);
        com.vivo.push.m_2.b(new ad(this, unbind));
    }
}
