@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine

import g3.j0_2
import g3.q1_2
import g3.u_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import l3.b0_2
import l3.v_2
import l3.w_2

// Runs the block right away on the calling thread, with the completion's thread context applied meanwhile.
fun <T> startCoroutine(block: suspend () -> T, completion: Continuation<T>) {
    // Probing first means the resumes below go to the wrapper the debug agent may return, not the
    // raw completion.
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try {
        val context = completion.context
        // The context is restored in finally, so it also happens when the block throws
        // synchronously.
        val oldValue = b0_2.c(context, null)
        try {
            block.startCoroutineUninterceptedOrReturn(actualCompletion)
        } finally {
            b0_2.a(context, oldValue)
        }
    } catch (e: Throwable) {
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    // A suspended block resumes the completion itself later; resuming here too would complete it
    // twice.
    if (value !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resumeWith(Result.success(value as T))
    }
}

// Runs the block in the given coroutine without dispatching; returns its result, or COROUTINE_SUSPENDED if it has not finished yet.
fun <T, R> runUndispatchedOrReturn(coroutine: v_2<T>, receiver: R, block: suspend R.() -> T): Any? {
    coroutine.q0()
    // A thrown exception becomes a u_2 state, so it takes the same path as a failed result.
    val result = runCatching { block.startCoroutineUninterceptedOrReturn(receiver, coroutine) }.getOrElse { u_2(it) }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = coroutine.S(result)
    // q1_2.b from S means the coroutine cannot complete yet (it is waiting on children), so the
    // caller must treat it as suspended.
    if (state === q1_2.b) {
        return COROUTINE_SUSPENDED
    }
    if (state is u_2) {
        val cause = state.a
        val uCont = coroutine.d
        // Only with j0_2.d() and a stack-frame continuation is the cause passed through w_2.a;
        // otherwise it is rethrown unchanged.
        throw if (j0_2.d() && uCont is CoroutineStackFrame) w_2.a(cause, uCont) else cause
    }
    return q1_2.h(state)
}

// Same as startCoroutine, for a block with a receiver.
fun <R, T> startContinuationWithReceiver(block: suspend R.() -> T, receiver: R, completion: Continuation<T>) {
    // Mirrors startCoroutine step for step; only the receiver is added.
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try {
        val context = completion.context
        val oldValue = b0_2.c(context, null)
        try {
            block.startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
        } finally {
            b0_2.a(context, oldValue)
        }
    } catch (e: Throwable) {
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    if (value !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resumeWith(Result.success(value as T))
    }
}
