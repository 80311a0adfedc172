/*
 * Empty view tagged "FakeStatusBar" that starts GONE; it has only the constructor used for
 * inflation from XML.
 */
package com.solbebex.baselib.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * 仿真状态栏控件
 */
class FakeStatusBar : View {

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        tag = "FakeStatusBar"
        visibility = GONE
    }
}
