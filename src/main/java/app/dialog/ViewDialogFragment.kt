/*
 * A DialogFragment that inflates a given layout, passes the root and itself to a ViewConverter to
 * fill in, and then applies window size, position, dim, animation and cancelability from its
 * constructor fields. onSaveInstanceState writes these fields, and onCreate reads them back before
 * setStyle and before requiring a layout and converter. Because of this, an instance rebuilt by
 * the no-argument constructor, which the all-default parameters produce, comes back configured.
 * The window is set up in onStart through updateWindow.
 */
package app.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.solbebex.baselib.R
import app.util.AppUtils

/**
 * 自定义LayoutId，自定义VIew显示在其中的显示对话框
 * 复杂的布局可以在适配器中直接使用ViewStub或者Include来填充
 */
class ViewDialogFragment(@LayoutRes var layoutId: Int = 0,
                         /**
                          * 布局适配器
                          */
                         var viewConverter: ViewConverter? = null,
                         /**
                          * 用于设置左右边距用的
                          */
                         var margin: Int = -1, var width: Int = -1, var height: Int = -2,
                         /**
                          * 背景遮罩深度
                          */
                         var dimAmount: Float = 0.3f,
                         /**
                          * 显示位置
                          */
                         var gravity: Int = Gravity.CENTER,
                         /**
                          * 是否允许外部取消
                          */
                         var outCancel: Boolean = true,
                         /**
                          * dialog主题，用于控制一些基准样式，如果不想要这些样式可以自定义单独设置主题
                          */
                         @StyleRes var baseTheme: Int = R.style.BaseDialogStyle,
                         @StyleRes var animStyle: Int = 0,
                         var dismissListener: DialogInterface.OnDismissListener? = null
) : DialogFragment() {
    companion object
    /**
     * 应用窗口参数，未指定动画时根据显示位置选择动画
     */
    fun updateWindow() {
        // If the dialog or its window does not exist yet, the block is skipped and only
        // isCancelable changes.
        this.dialog?.window?.let { window ->
            window.attributes.run {
                this.dimAmount = this@ViewDialogFragment.dimAmount
                this.gravity = this@ViewDialogFragment.gravity
                // An animStyle of 0 means none was given. The chosen style is written back to the
                // field, so it is saved and reused. Gravity must match exactly: TOP combined with
                // CENTER_HORIZONTAL falls to the center animation.
                if (animStyle == 0) {
                    animStyle = when (gravity) {
                        Gravity.LEFT, Gravity.START -> R.style.BaseDialogLeftAnim
                        Gravity.TOP -> R.style.BaseDialogTopAnim
                        Gravity.RIGHT, Gravity.END -> R.style.BaseDialogRightAnim
                        Gravity.BOTTOM -> R.style.BaseDialogBottomAnim
                        Gravity.CENTER -> R.style.BaseDialogCenterAnim
                        else -> R.style.BaseDialogCenterAnim
                    }
                }
                when {
                    // Margin takes precedence when it is 0 or more: a 720 px screen with margin 30
                    // gives a width of 720 - 60 = 660 px. Without a margin, width -2 is
                    // WRAP_CONTENT, -1 is the full screen width, and anything else is pixels.
                    margin >= 0 -> this.width = AppUtils.getScreenWidth() - margin * 2
                    this@ViewDialogFragment.width == -2 -> this.width = WindowManager.LayoutParams.WRAP_CONTENT
                    this@ViewDialogFragment.width == -1 -> this.width = AppUtils.getScreenWidth()
                    else -> this.width = this@ViewDialogFragment.width
                }
                // Height is not translated, so the default -2 is WRAP_CONTENT and -1 is
                // MATCH_PARENT.
                this.height = this@ViewDialogFragment.height
                window.setWindowAnimations(animStyle)
                // Reassigning the attributes pushes the edits to the window.
                window.attributes = this
            }
        }
        isCancelable = outCancel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The bundle is present only on recreation, when the fields still hold their defaults of
        // layoutId 0 and a null converter. Each key matches onSaveInstanceState.
        savedInstanceState?.let {
            margin = it.getInt("margin")
            width = it.getInt("width")
            height = it.getInt("height")
            dimAmount = it.getFloat("dim_amount")
            gravity = it.getInt("gravity")
            outCancel = it.getBoolean("out_cancel")
            baseTheme = it.getInt("theme")
            animStyle = it.getInt("anim_style")
            layoutId = it.getInt("layout_id")
            viewConverter = it.getParcelable("view_converter")
        }
        // After the restore, so a recreated dialog keeps the theme it was given.
        setStyle(STYLE_NO_TITLE, baseTheme)
        // Throws IllegalArgumentException on a missing layout or converter, so the failure comes
        // at creation time rather than at inflation.
        require(layoutId != 0 && viewConverter != null) { "Dialog必须要有布局文件和对应的布局适配器！" }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is inflated without attaching to the container, and the converter binds into it
        // before it becomes the fragment's view.
        val root = inflater.inflate(layoutId, container, false)
        viewConverter?.bindDialog(root, this)
        return root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs after the base dismissal. The listener is not saved, so a recreated instance
        // has none until one is set.
        dismissListener?.onDismiss(dialog)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("margin", margin)
        outState.putInt("width", width)
        outState.putInt("height", height)
        outState.putFloat("dim_amount", dimAmount)
        outState.putInt("gravity", gravity)
        outState.putBoolean("out_cancel", outCancel)
        outState.putInt("theme", baseTheme)
        outState.putInt("anim_style", animStyle)
        outState.putInt("layout_id", layoutId)
        // The converter is stored as a Parcelable, which is how it survives recreation.
        outState.putParcelable("view_converter", viewConverter)
    }

    override fun onStart() {
        super.onStart()
        // The base onStart shows the dialog, so the window exists when updateWindow runs.
        updateWindow()
    }

    fun showNow(manager: FragmentManager): ViewDialogFragment {
        // An instance that is still added is removed synchronously, so the add below does not
        // throw for a fragment already added.
        if (this.isAdded) {
            manager.beginTransaction().remove(this).commitNowAllowingStateLoss()
        }
        val transaction = manager.beginTransaction()
        // The millisecond tag only keeps tags distinct. commitNowAllowingStateLoss adds the
        // fragment at once and does not throw after state is saved.
        transaction.add(this, System.currentTimeMillis().toString())
        transaction.commitNowAllowingStateLoss()
        return this
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The instrumented overrides run super first, then hand the event to the Sensors analytics
        // helper.
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
