/*
 * Builds a title bar by inflating widget_title into this ConstraintLayout and exposing its back
 * button, title and right text views. Construction inflates the layout, looks up the three views,
 * applies the ntitle XML attribute and wires the back button to the host activity's back handling.
 * The title property reads and writes the title view directly, and setRightButton fills in the
 * right text, wires its click and shows it.
 */
package com.ixsalio.android.live.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixsalio.android.live.R
import app.util.setDebouncedClickListener

/**
 * @Title      : NToolbar
 * @Description : 自定义导航栏
 */
class NToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val backBtn: ImageView
    val titleTextView: TextView
    val rightTextView: TextView

    /**
     * 主标题
     */
    var title: CharSequence
        get() = titleTextView.text
        set(value) {
            titleTextView.text = value
        }

    init {
        //加载布局文件
        inflate(context, R.layout.widget_title, this)

        // The container itself neither takes clicks nor focus, so only its child views respond.
        isClickable = false
        isFocusable = false

        // These lookups must follow inflate, because the views exist only after the layout is
        // added.
        backBtn = findViewById(R.id.iv_back)
        titleTextView = findViewById(R.id.tv_title)
        rightTextView = findViewById(R.id.tv_right)

        // If ntitle is absent, getString returns null and the title is shown empty; recycle
        // releases the TypedArray after reading.
        context.obtainStyledAttributes(attrs, R.styleable.NToolbar).also { typedArray ->
            titleTextView.text = typedArray.getString(R.styleable.NToolbar_ntitle)
            typedArray.recycle()
        }

        //返回键点击事件
        backBtn.setDebouncedClickListener {
            val activity = context as Activity
            activity.onBackPressed()
        }

    }

    /**
     * 设置右边按钮
     */
    fun setRightButton(
        text: String?,
        onClickListener: OnClickListener
    ) {
        rightTextView.text = text
        rightTextView.setOnClickListener(onClickListener)
        // The right text is shown only once this method is called.
        rightTextView.visibility = View.VISIBLE
    }
}
