package app.util

import android.view.View

/**
 * Ignores clicks that come within [interval] ms of the previous accepted one.
 */
fun View.setDebouncedClickListener(interval: Long = 500L, action: (View) -> Unit) {
    // Starts at 0, so the first click passes. Each call keeps its own time, captured by this
    // listener.
    var lastClickTime = 0L
    setOnClickListener {
        val now = System.currentTimeMillis()
        if (now - lastClickTime > interval) {
            lastClickTime = now
            action(it)
        }
    }
}
