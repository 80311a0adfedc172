/*
 * Reports the soft keyboard height in pixels by comparing the window's visible frame with the
 * tallest frame seen so far. Each global layout pass reruns the check, but it only reports when
 * the visible height changed since the last call.
 */
package app.util

import android.graphics.Rect
import android.view.View

/** 键盘高度观察 */
class KeyboardHeightWatcher {
    private val visibleFrame = Rect()

    private var rootHeight: Int = -1
    private var lastVisibleHeight: Int = 0
    private var maxVisibleHeight: Int = -1

    fun observeLayoutHeight(view: View, layoutHeightChange: (Int) -> Unit) {
        view.viewTreeObserver.addOnGlobalLayoutListener { notifyLayoutChange(view, layoutHeightChange) }
    }

    private fun notifyLayoutChange(view: View, layoutHeightChange: (Int) -> Unit) {
        view.getWindowVisibleDisplayFrame(visibleFrame)

        if (visibleFrame.height() == lastVisibleHeight) {
            return
        }

        if (rootHeight < 0) {
            rootHeight = view.height
        }

        if (maxVisibleHeight < 0) {
            maxVisibleHeight = visibleFrame.height()
        }

        // 根布局高度变化时，同步修正最大可见高度
        if (view.height != rootHeight) {
            maxVisibleHeight += (view.height - rootHeight)
            rootHeight = view.height
        }

        // Example: a first frame of 1900 sets the maximum; the keyboard shrinks it to 1100,
        // reporting 800; negative results clamp to 0.
        val keyboardHeight = maxVisibleHeight - visibleFrame.height()
        layoutHeightChange(if (keyboardHeight < 0) 0 else keyboardHeight)

        lastVisibleHeight = visibleFrame.height()
    }
}
