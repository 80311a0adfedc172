// Part of the KDTabLayout stand-in (see github/xuqk/kdtablayout/KDTabLayout.kt): a text tab whose
// size moves between the normal and the selected size with the selection offset.
package github.xuqk.kdtablayout.widget.tab

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import github.xuqk.kdtablayout.widget.KDTab

@SuppressLint("ViewConstructor")
open class KDSizeMorphingTextTab(context: Context, text: String) : KDTab(context) {
    var selectedTextSize = 16f
    var normalTextSize = 14f
    var selectedTextColor = 0xff000000.toInt()
    var normalTextColor = 0xff666666.toInt()
    var isSelectedBold = false

    val textView = TextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
    }

    init {
        addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun setTextColor(color: Int) {
        textView.setTextColor(color)
    }

    override fun onInit() {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, normalTextSize)
        setTextColor(normalTextColor)
    }

    override fun onSelected() {
        if (isSelectedBold) textView.typeface = Typeface.DEFAULT_BOLD
    }

    override fun onDeselected() {
        textView.typeface = Typeface.DEFAULT
    }

    override fun onOffsetChanged(offset: Float, isSelected: Boolean) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, normalTextSize + (selectedTextSize - normalTextSize) * offset)
    }
}
