/*
 * Checks the main handler from HandlerFactory and MainThreadTask, and how startCoroutine delivers
 * values and errors.
 */
package app.handler

import android.os.Looper
import app.coroutine.startCoroutine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext

@RunWith(RobolectricTestRunner::class)
class HandlerAndCoroutineTest {

    @Test
    fun asyncMainHandlerRunsPostedWork() {
        val handler = HandlerFactory.obtainMainHandler(Looper.getMainLooper(), true)
        assertSame(Looper.getMainLooper(), handler.looper)
        // Reads Handler's private mAsynchronous field by reflection to confirm the true argument
        // made the handler asynchronous.
        assertTrue(android.os.Handler::class.java.getDeclaredField("mAsynchronous").apply { isAccessible = true }.getBoolean(handler))
        var ran = false
        MainThreadTask(handler).dispatch { ran = true }
        // The posted task waits in the paused main looper until idling runs it.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ran)
    }

    @Test
    fun startCoroutineRunsOnTheCallingThreadAndCompletesWithValueOrError() {
        val results = mutableListOf<Result<String>>()
        // One completion collects both outcomes in call order, so index 0 is the value and index 1
        // the error.
        val completion = Continuation<String>(EmptyCoroutineContext) { results += it }
        val caller = Thread.currentThread()
        startCoroutine({ check(Thread.currentThread() == caller); "done" }, completion)
        startCoroutine({ error("boom") }, completion)
        assertEquals("done", results[0].getOrNull())
        assertEquals("boom", results[1].exceptionOrNull()?.message)
    }
}
