/*
 * A bottom-sheet dialog fragment that inflates a given layout, hands the root view and itself to a
 * ViewConverter, and shapes the sheet from its constructor fields: dim, peek height, side margins
 * and cancelability. These fields go into the saved-state bundle and are read back in onCreate
 * before setStyle and before the check for a layout and converter. That lets an instance recreated
 * through the no-argument constructor keep its setup. onCreateView keeps the root in rootView,
 * which applyLayout, run from onStart, then resizes.
 */
package app.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solbebex.baselib.R

/**
 * 自定义LayoutId，自定义VIew显示在其中的显示对话框 仅限于底部弹出
 * 需要注意的是，由于大部分时候，对话框的布局是需要定义宽高的，因此，在改变布局参数的时候需要调用WRAP_CONTENT
 * 所以强烈建议使用的时候，在根部局线性布局里面嵌套自己的布局，而不是直接设置自定义的View
 */
class ViewBottomSheetDialogFragment(@LayoutRes var layoutId: Int = 0,
                                    /**
                                     * 布局适配器
                                     */
                                    var viewConverter: ViewConverter? = null,
                                    /**
                                     * 用于设置弹出框高度
                                     */
                                    var peekHeight: Int = -2,
                                    /**
                                     * 背景遮罩深度
                                     */
                                    var dimAmount: Float = 0.3f,
                                    /**
                                     * 用于设置左右边距
                                     */
                                    var margin: Int = -1,
                                    /**
                                     * 是否允许外部取消
                                     */
                                    var outCancel: Boolean = true,
                                    /**
                                     * 底部dialog主题，用于控制一些基准样式，如果不想要这些样式可以自定义单独设置主题
                                     */
                                    @StyleRes var baseTheme: Int = R.style.BaseBottomSheetDialog,
                                    var dismissListener: DialogInterface.OnDismissListener? = null
) : BottomSheetDialogFragment() {
    companion object
    //dialog布局view
    private var rootView: View? = null
    /**
     * 真实布局的参数设置
     * 每次改变布局参数的时候调用
     */
    fun applyLayout() {
        //设置背景遮罩深度
        dialog?.window?.setDimAmount(dimAmount)
        var bottomSheetView: View? = null
        // This is Material's sheet container inside the dialog window. If it is not found, the
        // background and peek height below are left alone.
        dialog?.window?.let { bottomSheetView = it.findViewById(R.id.design_bottom_sheet) }
        bottomSheetView?.let { view ->
            view.setBackgroundResource(android.R.color.transparent)
            // The behavior attached to the container takes peekHeight unchanged.
            val behavior = BottomSheetBehavior.from(view)
            behavior.peekHeight = peekHeight
        }
        //设置布局参数
        rootView?.let { view ->
            val params = view.layoutParams as FrameLayout.LayoutParams
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Only a margin above zero is applied, so 0 and the default -1 both leave existing
            // margins untouched. This margin never changes the width.
            if (margin > 0) {
                params.marginStart = margin
                params.marginEnd = margin
            }
            // Reassigning the params makes the view lay out again with the changes.
            view.layoutParams = params

        }
        isCancelable = outCancel
    }

    fun showNow(manager: FragmentManager): ViewBottomSheetDialogFragment {
        // A still-added instance is removed synchronously so it can be added again. The
        // millisecond tag only keeps tags distinct, and both commits run at once even after state
        // is saved.
        if (this.isAdded) {
            manager.beginTransaction().remove(this).commitNowAllowingStateLoss()
        }
        val transaction = manager.beginTransaction()
        transaction.add(this, System.currentTimeMillis().toString())
        transaction.commitNowAllowingStateLoss()
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            // peekHeight is saved under the key "height". Every key here must match
            // onSaveInstanceState.
            peekHeight = it.getInt("height")
            dimAmount = it.getFloat("dim_amount")
            outCancel = it.getBoolean("out_cancel")
            baseTheme = it.getInt("theme")
            margin = it.getInt("margin")
            layoutId = it.getInt("layout_id")
            viewConverter = it.getParcelable("view_converter")
        }
        // After the restore, so a recreated dialog keeps the theme it was given.
        setStyle(STYLE_NO_TITLE, baseTheme)
        // Fails with IllegalArgumentException when the layout or converter is missing.
        require(layoutId != 0 && viewConverter != null) { "Dialog必须要有布局文件和对应的布局适配器！" }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The root is kept in rootView so applyLayout can change its params later. It is inflated
        // without attaching to the container.
        rootView = inflater.inflate(layoutId, container, false)
        viewConverter?.bindDialog(rootView!!, this)
        return rootView
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // dismissListener is not saved, so it is null after recreation until it is set again.
        dismissListener?.onDismiss(dialog)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("height", peekHeight)
        outState.putFloat("dim_amount", dimAmount)
        outState.putBoolean("out_cancel", outCancel)
        outState.putInt("theme", baseTheme)
        outState.putInt("layout_id", layoutId)
        outState.putInt("margin", margin)
        outState.putParcelable("view_converter", viewConverter)
    }

    override fun onStart() {
        super.onStart()
        // By now super.onStart has shown the dialog, so the sheet container can be found in its
        // window.
        applyLayout()
    }
}
