@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.RECOVER_STACK_TRACES
import kotlinx.coroutines.internal.recoverStackTrace
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

// Runs the block right away on the calling thread, with the completion's thread context applied meanwhile.
fun <T> startCoroutine(block: suspend () -> T, completion: Continuation<T>) {
    // Probing first means the resumes below go to the wrapper the debug agent may return, not the
    // raw completion.
    val actualCompletion = probeCoroutineCreated(completion)
    // Only a throw from the block's synchronous part lands in the catch below; later failures
    // reach the completion when it resumes.
    val value = try {
        val context = completion.context
        // The context is restored in finally, so it also happens when the block throws
        // synchronously.
        val oldValue = updateThreadContext(context, null)
        try {
            block.startCoroutineUninterceptedOrReturn(actualCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // A synchronous failure is delivered through the completion and is never thrown to the
        // caller.
        actualCompletion.resumeWith(Result.failure(e))
        // Returning here keeps the success path below from resuming the completion a second time.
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
fun <T, R> runUndispatchedOrReturn(coroutine: ScopeCoroutine<T>, receiver: R, block: suspend R.() -> T): Any? {
    // The parent job is attached when a ScopeCoroutine is constructed (kotlinx.coroutines 1.7),
    // so there is no separate initParentJob step here.
    // A thrown exception becomes a CompletedExceptionally state, so it takes the same path as a failed result.
    val result = runCatching { block.startCoroutineUninterceptedOrReturn(receiver, coroutine) }.getOrElse { CompletedExceptionally(it) }
    // A suspended block completes the coroutine itself when it resumes, so nothing is completed
    // here.
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = coroutine.makeCompletingOnce(result)
    // COMPLETING_WAITING_CHILDREN from makeCompletingOnce means the coroutine cannot complete yet (it is waiting on children), so the
    // caller must treat it as suspended.
    if (state === COMPLETING_WAITING_CHILDREN) {
        return COROUTINE_SUSPENDED
    }
    if (state is CompletedExceptionally) {
        val cause = state.cause
        val uCont = coroutine.uCont
        // Only with RECOVER_STACK_TRACES and a stack-frame continuation is the cause passed through recoverStackTrace;
        // otherwise it is rethrown unchanged.
        throw if (RECOVER_STACK_TRACES && uCont is CoroutineStackFrame) recoverStackTrace(cause, uCont) else cause
    }
    // Any other state is the finished value. unboxState removes the wrapper an incomplete state
    // may carry.
    return state.unboxState()
}

// Same as startCoroutine, for a block with a receiver.
fun <R, T> startContinuationWithReceiver(block: suspend R.() -> T, receiver: R, completion: Continuation<T>) {
    // Mirrors startCoroutine step for step; only the receiver is added.
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try {
        val context = completion.context
        val oldValue = updateThreadContext(context, null)
        try {
            block.startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // As in startCoroutine, the failure goes to the completion and the success resume below is
        // skipped.
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    if (value !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resumeWith(Result.success(value as T))
    }
}
