/*
 * Puts a span on the first or last occurrence of some text, either in place on a SpannableString
 * or on a fresh copy of any CharSequence.
 */
package app.util

import android.text.Spannable
import android.text.SpannableString

fun SpannableString.applySpan(
    span: Any,
    contentString: CharSequence?,
    fromLeft: Boolean,
    flag: Int
) : SpannableString{
    try {
        // With null content, the whole string is the target and the span covers it from index 0.
        val spanText = (contentString?.toString() ?: toString())
        val idx = if (fromLeft){
            indexOf(spanText)
        }else{
            lastIndexOf(spanText)
        }
        // If the text is missing, the index is -1, setSpan throws, and the catch only prints it,
        // so the string comes back with no span.
        setSpan(span, idx, idx + spanText.length, flag)
    }catch (e: Exception){
        e.printStackTrace()
    }
    return this
}
// 不直接修改原有的SpannableString，而是返回新的
fun CharSequence.applySpanToCopy(
    span: Any,                                  // span对象
    contentString: CharSequence? = null,        // span到哪些文字上
    fromLeft: Boolean = true,                   // 是否从左边开始找span文字
    flag: Int = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE          // span的flag
): CharSequence {
    return SpannableString(this).applySpan(span, contentString, fromLeft, flag)
}
