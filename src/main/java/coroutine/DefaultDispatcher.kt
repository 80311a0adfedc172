package coroutine

/**
 * Runs the work right away on the calling thread; subclasses choose another thread.
 */
open class DefaultDispatcher {
    open fun dispatch(task: Runnable) = task.run()
}
