// Part of the KDTabLayout stand-in (see github/xuqk/kdtablayout/KDTabLayout.kt): blends two ARGB
// colours by a fraction.
package evaluator

class ColorEvaluator {
    fun evaluate(fraction: Float, start: Int, end: Int): Int {
        fun channel(shift: Int): Int {
            val from = (start shr shift) and 0xff
            val to = (end shr shift) and 0xff
            return (from + ((to - from) * fraction).toInt()) shl shift
        }
        return channel(24) or channel(16) or channel(8) or channel(0)
    }
}
