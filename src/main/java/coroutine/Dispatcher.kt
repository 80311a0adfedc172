package coroutine

/**
 * Runs a piece of work somewhere.
 */
interface Dispatcher {
    fun dispatch(task: Runnable)
}
