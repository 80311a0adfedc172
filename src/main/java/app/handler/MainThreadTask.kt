package app.handler

import android.os.Handler

/**
 * Runs its work on the given main-looper handler.
 */
class MainThreadTask(private val handler: Handler) : AbstractBaseTask() {
    override fun dispatch(task: Runnable) {
        // post always queues the task, so it runs later even when called on the handler's own
        // thread.
        handler.post(task)
    }
}
