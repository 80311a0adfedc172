/*
 * A ViewPager that never intercepts touch events, so its child views receive them.
 */
package com.ixsalio.android.live.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

/**
 * 不拦截子View触摸事件的ViewPager
 */
class StaticViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Returning false for every event means the pager never takes a gesture away from a child,
        // and it sees touches only when no child consumes them.
        return false
    }
}
