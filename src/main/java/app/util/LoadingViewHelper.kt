/*
 * Overlays a full-size loading panel on a view's parent and removes it again, finding overlays by
 * tag so that any later call can clear them. showLoading first clears existing overlays, so a
 * parent carries at most one from this helper, and the tag it sets is the one removeLoading
 * searches for. Both functions do nothing when the view has no ViewGroup parent.
 */
package app.util

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import app.base.AppContextHolder
import com.solbebex.baselib.widget.TYLoadingView

object LoadingViewHelper {

    /**
     * Loops until neither tag is found, because findViewWithTag returns one match at a time and
     * repeated showLoading calls may have stacked several overlays. Each match is removed from its
     * own parent, which may sit below parentView.
     */
    fun View.removeLoading() {
        val parentView = parent as? ViewGroup ?: return
        while (true) {
            val loadingView = parentView.findViewWithTag<View>("com.solbebex.baselib.utils.tag_loading_view")
            val coverView = parentView.findViewWithTag<View>("com.solbebex.baselib.utils.tag_load_custom_cover")
            if (loadingView == null && coverView == null) {
                return
            } else {
                loadingView?.let { (it.parent as ViewGroup).removeView(it) }
                coverView?.let { (it.parent as ViewGroup).removeView(it) }
            }
        }
    }

    fun View.showLoading(@ColorInt backgroundColor: Int) {
        val parentView = parent as? ViewGroup ?: return
        // A LinearLayout would lay the overlay out after its other children rather than over them,
        // so it is skipped.
        if (parentView is LinearLayout) return
        removeLoading()

        val loadingLayout =
            LinearLayout(context).apply {
                // Elevation and translationZ of 10dp each lift the panel above siblings with lower
                // z in parents such as FrameLayout.
                elevation =
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        10f,
                        AppContextHolder.context.resources.displayMetrics
                    )
                translationZ =
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        10f,
                        AppContextHolder.context.resources.displayMetrics
                    )
                setBackgroundColor(backgroundColor)
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
                // Bottom padding of 120dp pushes the centered spinner and text above the middle;
                // at density 3.0 that is 360 px.
                setPadding(
                    0,
                    0,
                    0,
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        120f,
                        AppContextHolder.context.resources.displayMetrics
                    ).toInt()
                )
                // Clickable and focusable so taps land on the overlay instead of the content
                // beneath it.
                isClickable = true
                isFocusable = true

                val loadView = TYLoadingView(context)
                // The TYLoadingView is 42dp wide with a 4dp gap below it before the text.
                val loadParams =
                    LinearLayout.LayoutParams(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            42f,
                            AppContextHolder.context.resources.displayMetrics
                        ).toInt(),
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        setMargins(
                            0,
                            0,
                            0,
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                4f,
                                AppContextHolder.context.resources.displayMetrics
                            ).toInt()
                        )
                    }

                val textView =
                    TextView(context).apply {
                        // Sized with COMPLEX_UNIT_DIP rather than sp, so the label ignores the
                        // user's font scale.
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                        setTextColor(0xff333333.toInt())
                        text = "加载中"
                    }

                addView(loadView, loadParams)
                addView(
                    textView,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )

                // Must match the string removeLoading looks for, or overlays from earlier calls
                // will pile up.
                tag = "com.solbebex.baselib.utils.tag_loading_view"
            }
        // MATCH_PARENT in both directions makes the panel cover the whole parent, not only this
        // view.
        parentView.addView(
            loadingLayout,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
    }
}
