/*
 * Quick-adapter base that copies the given list into a mutable one and drops item clicks arriving
 * within 500 ms of the last accepted click.
 */
package ui.list

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class ThrottleClickAdapter<T, K : BaseViewHolder>(layoutResId: Int, data: List<T>) :
    BaseQuickAdapter<T, K>(layoutResId, data.toMutableList()) {
    private var lastClickTime = 0L
    override fun setOnItemClick(v: View, position: Int) {
        val nowTime = System.currentTimeMillis()
        // Clicks at 1000 and 1400 ms pass only the first, while a click at 1600 passes. The timer
        // is shared across all items.
        if (nowTime - lastClickTime > 500) {
            lastClickTime = nowTime
            super.setOnItemClick(v, position)
        }
    }
}
