/*
 * Size-morphing text tab that, after the parent handles each offset change, also blends the text
 * colour between normalTextColor and selectedTextColor using that offset.
 */
package github.xuqk.kdtablayout.widget.tab

import evaluator.ColorEvaluator
import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("ViewConstructor")
open class KDColorMorphingTextTab(context: Context, text: String) : KDSizeMorphingTextTab(context, text) {

    private val colorEvaluator = ColorEvaluator()

    override fun onOffsetChanged(offset: Float, isSelected: Boolean) {
        super.onOffsetChanged(offset, isSelected)
        // 更新textColor
        setTextColor(colorEvaluator.evaluate(offset, normalTextColor, selectedTextColor))
    }

}
