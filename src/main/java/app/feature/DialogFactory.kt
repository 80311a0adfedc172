/*
 * Builds the app's dialog fragments from fixed layouts. Each factory method wraps its binding
 * logic in an anonymous converter object and hands it to a dialog fragment together with a layout,
 * gravity and cancel setting. The converter's bindDialog receives the inflated view and the owning
 * DialogFragment, so click listeners can dismiss the dialog or pass it to caller callbacks. The
 * two message dialogs share one layout and differ only in whether the cancel button is shown and
 * how the confirm button is placed.
 */
package app.feature

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.IntRange
import androidx.fragment.app.DialogFragment
import com.ixsalio.android.live.R
import app.base.AppContextHolder
import app.databinding.PickerBindingBase
import app.dialog.BindableDialog
import app.dialog.BindingDialogFragment
import app.dialog.ViewConverter
import app.dialog.ViewDialogFragment

object DialogFactory {
    /**
     * 创建确认对话框
     */
    fun createConfirmDialog(
        title: String,
        content: String,
        cancelText: String = "取消",
        confirmText: String = "确定",
        onClickConfirm: (View, DialogFragment) -> Unit
    ): ViewDialogFragment {
        // The lambdas below capture the factory arguments, so every bind uses the values given
        // when the dialog was created.
        val converter = object : ViewConverter() {
            override fun bindDialog(dialogView: View, dialog: DialogFragment) {

                // An empty title hides the title view with GONE, so the content moves up rather
                // than leaving a blank row.
                if (title.isEmpty()) {
                    dialogView.findViewById<TextView>(R.id.title_label).visibility = View.GONE
                } else {
                    dialogView.findViewById<TextView>(R.id.title_label).text = title
                }
                dialogView.findViewById<TextView>(R.id.content_label).text = content
                dialogView.findViewById<TextView>(R.id.cancel_label).apply {
                    text = cancelText
                    // Cancel always dismisses the dialog, but confirm only calls onClickConfirm,
                    // so the caller must dismiss through the DialogFragment it receives.
                    setOnClickListener {
                        dialog.dismiss()
                    }
                }
                dialogView.findViewById<TextView>(R.id.confirm_label).apply {
                    text = confirmText
                    setOnClickListener {
                        onClickConfirm(dialogView, dialog)
                    }
                }
            }
        }
        // The 58dp margin is converted to pixels with the current density; at density 2.0 it
        // becomes 116 px, and toInt truncates any fraction.
        return ViewDialogFragment(
            layoutId = R.layout.common_message_dialog_layout,
            viewConverter = converter,
            margin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                58f,
                AppContextHolder.context.resources.displayMetrics
            ).toInt(),
            gravity = Gravity.CENTER,
            outCancel = true,
        )
    }


    /**
     * 创建一个日期时间选择器对话框
     *
     * @param timeMillis 初始时间的毫秒数
     * @param year 年份
     * @param month 月份（1-12）
     * @param day 日期（1-31）
     * @param hour 小时（0-23）
     * @param minute 分钟（0-59）
     * @param onResult 回调函数，用于获取选定的时间
     */
    fun createDateTimePickerDialog(
        timeMillis: Long, year: Int,
        @IntRange(from = 1, to = 12) month: Int,
        @IntRange(from = 1, to = 31) day: Int,
        @IntRange(from = 0, to = 23) hour: Int,
        @IntRange(from = 0, to = 59) minute: Int,
        maxYear: Int,
        @IntRange(from = 1, to = 12) maxMonth: Int,
        @IntRange(from = 1, to = 31) maxDay: Int,
        onResult: (Long) -> Unit
    ): BindingDialogFragment<PickerBindingBase> {
        // The binding-based converter gets a typed PickerBindingBase, so the picker and buttons
        // are reached as fields instead of through findViewById.
        val converter = object : BindableDialog<PickerBindingBase>() {
            override fun bindDialog(
                dialogView: View,
                dialogBinding: PickerBindingBase,
                dialog: DialogFragment
            ) {
                // The upper limit of the range is fixed at 23:59 on the given maximum day, so the
                // last day of the range can be picked up to its final minute.
                dialogBinding.wheelPicker.applyRange(
                    timeMillis,
                    year,
                    month,
                    day,
                    hour,
                    minute,
                    maxYear,
                    maxMonth,
                    maxDay,
                    23,
                    59
                )
                // The title label acts as the confirm button: it reads the picker's current time
                // in milliseconds, passes it to onResult and then dismisses.
                dialogBinding.titleLabel.setOnClickListener {
                    onResult(dialogBinding.wheelPicker.currentTimeInMillis)
                    dialog.dismiss()
                }
                // The close icon dismisses without calling onResult, so callers get no result when
                // the user backs out.
                dialogBinding.closeIcon.setOnClickListener {
                    dialog.dismiss()
                }
            }
        }
        // Bottom gravity anchors the picker to the bottom of the screen, unlike the centred
        // message dialogs.
        return BindingDialogFragment(
            layoutId = R.layout.dialog_date_time_picker,
            viewConverter = converter,
            gravity = Gravity.BOTTOM,
            outCancel = true,
        )
    }

    /**
     * A single-button variant of the confirm dialog that uses the same layout, hides cancel and
     * lets the caller choose outCancel.
     */
    fun createMessageDialog(
        title: String,
        content: String,
        outCancel: Boolean,
        onClickConfirm: (View, DialogFragment) -> Unit
    ): ViewDialogFragment {
        val converter = object : ViewConverter() {
            override fun bindDialog(dialogView: View, dialog: DialogFragment) {

                if (title.isEmpty()) {
                    dialogView.findViewById<TextView>(R.id.title_label).visibility = View.GONE
                } else {
                    dialogView.findViewById<TextView>(R.id.title_label).text = title
                }
                dialogView.findViewById<TextView>(R.id.content_label).text = content
                // Hiding cancel with GONE leaves confirm alone in its row, which is why its start
                // margin is changed below.
                dialogView.findViewById<TextView>(R.id.cancel_label).visibility = View.GONE
                // The 30dp start margin works out to 90 px at density 3.0.
                dialogView.findViewById<TextView>(R.id.confirm_label).apply {
                    (layoutParams as ViewGroup.MarginLayoutParams).marginStart = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        30f,
                        AppContextHolder.context.resources.displayMetrics
                    ).toInt()
                    // Assigning layoutParams back to itself calls setLayoutParams, which requests
                    // a new layout; editing the margin field alone would not trigger one.
                    layoutParams = layoutParams
                    // As in the confirm dialog, dismissing is left to onClickConfirm.
                    setOnClickListener {
                        onClickConfirm(dialogView, dialog)
                    }
                }
            }
        }
        return ViewDialogFragment(
            layoutId = R.layout.common_message_dialog_layout,
            viewConverter = converter,
            margin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                58f,
                AppContextHolder.context.resources.displayMetrics
            ).toInt(),
            gravity = Gravity.CENTER,
            outCancel = outCancel
        )
    }
}
