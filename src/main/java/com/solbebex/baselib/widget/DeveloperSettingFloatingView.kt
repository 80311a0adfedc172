/*
 * Floating gear icon the user can move around the screen. A long press starts a drag with a short
 * vibration, each move event shifts the view's start and top margins by the finger's raw movement,
 * and releasing snaps it to the left or right screen edge. GestureDetector sees every touch first,
 * but only its long-press callback acts; the rest is handled in onTouchEvent. The last resting
 * margins live in the companion object, so all instances share them and they outlive any single
 * view.
 */
package com.solbebex.baselib.widget

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.AttributeSet
import android.util.TypedValue
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker
import androidx.core.view.MarginLayoutParamsCompat
import com.solbebex.baselib.R
import app.base.AppContextHolder

class DeveloperSettingFloatingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle,
) : AppCompatImageView(context, attrs, defStyleAttr), GestureDetector.OnGestureListener {

    private val vibrator: Vibrator

    /**
     * down x 坐标
     */
    private var touchDownX: Float = 0.0f

    /**
     * down y 坐标
     */
    private var touchDownY: Float = 0.0f

    /**
     * 是否正在拖动
     */
    private var dragging = false

    private val gestureDetector: GestureDetector

    /**
     * lastMarginTop starts at 200dp, converted with the application's display metrics when the
     * companion is first used.
     */
    companion object {
        /**
         * 记录上一次的位置
         */
        private var lastMarginStart: Int = 0

        /**
         *  距顶部的距离
         */
        private var lastMarginTop = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            200f,
            AppContextHolder.appContext().resources.displayMetrics,
        ).toInt()

        /**
         * 获取上一次水平位置
         */
        fun getLastMarginStart(): Int {
            return lastMarginStart
        }

        /**
         * 获取上一次垂直位置
         */
        fun getLastMarginTop(): Int {
            return lastMarginTop
        }
    }

    init {
        vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        gestureDetector = GestureDetector(context, this)
        scaleType = ImageView.ScaleType.FIT_XY
        setImageResource(R.drawable.baselib_setting)
    }

    /**
     * Picks an edge by the view's horizontal centre. With screen 1080px, width 100 and marginStart
     * 600, the centre is 650 and the ratio 0.60, so marginStart becomes 980; at 400 the ratio is
     * about 0.42 and it becomes 0. Clearing dragging first turns a second UP or CANCEL into a
     * no-op.
     */
    private fun snapToEdge() {
        if (!dragging) return
        dragging = false
        val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.marginStart =
            if ((layoutParams.marginStart + (layoutParams.width / 2)).toFloat() / resources.displayMetrics.widthPixels > 0.5f) {
                // 右对齐
                resources.displayMetrics.widthPixels - layoutParams.width
            } else {
                // 左对齐
                0
            }
        setLayoutParams(layoutParams)
        // Saves the resting position for later readers of getLastMarginStart and getLastMarginTop;
        // topMargin is kept where the drag left it.
        lastMarginStart =
            if (getLayoutParams() is ViewGroup.MarginLayoutParams) MarginLayoutParamsCompat.getMarginStart(getLayoutParams() as ViewGroup.MarginLayoutParams) else 0
        lastMarginTop =
            ((getLayoutParams() as? ViewGroup.MarginLayoutParams)?.topMargin) ?: 0
    }

    /**
     * Uses raw screen coordinates because the view itself moves under the finger. Resetting the
     * touch point after each step makes every offset relative to the previous event.
     */
    private fun dragTo(event: MotionEvent) {
        val currentX = event.rawX
        val currentY = event.rawY
        val offsetX = currentX - touchDownX
        val offsetY = currentY - touchDownY
        val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.marginStart += offsetX.toInt()
        layoutParams.topMargin += offsetY.toInt()
        setLayoutParams(layoutParams)
        touchDownX = currentX
        touchDownY = currentY
    }

    /**
     * Without margin layout params, dragging stays false, so moves and releases fall through to
     * super. It vibrates only if VIBRATE is granted: a 100ms one-shot from API 26, 15ms before
     * that.
     */
    private fun startDrag(event: MotionEvent) {
        if (layoutParams !is ViewGroup.MarginLayoutParams) return
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.VIBRATE) == PermissionChecker.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val effect = VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE)
                vibrator.vibrate(effect)
            } else {
                vibrator.vibrate(15)
            }
        }
        touchDownX = event.rawX
        touchDownY = event.rawY
        dragging = true
    }

    /**
     * Returning false lets ACTION_DOWN reach super.onTouchEvent, while the detector still times
     * the long press.
     */
    override fun onDown(e: MotionEvent?): Boolean {
        return false
    }

    override fun onShowPress(e: MotionEvent?) {

    }

    override fun onSingleTapUp(e: MotionEvent?): Boolean {
        return false
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    override fun onLongPress(e: MotionEvent) {
        startDrag(e)
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (gestureDetector.onTouchEvent(event)) {
            return true
        }
        // Moves only count after a long press has set dragging; otherwise they go to super.
        if (event.action == MotionEvent.ACTION_MOVE && dragging) {
            dragTo(event)
            return true
        }
        if ((event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_UP) && dragging) {
            snapToEdge()
            return true
        }
        return super.onTouchEvent(event)
    }

}
