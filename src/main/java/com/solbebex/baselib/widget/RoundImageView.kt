/*
 * Material ShapeableImageView whose corners come from its own attributes: a circle flag, one
 * radius for all corners, or four separate corner radii, which updateShapeAppearance tries in that
 * order. The init block reads them from XML in pixels, also sets the stroke and CENTER_CROP, then
 * rebuilds the shape once every value is in place. Stroke width also becomes equal padding on all
 * sides, so the border sits inside the image.
 */
package com.solbebex.baselib.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.widget.ImageView
import androidx.annotation.ColorRes
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.RelativeCornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import com.solbebex.baselib.R

/**
 * 圆角图片
 */
class RoundImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ShapeableImageView(context, attrs, defStyleAttr) {
    /**
     * 是否是圆
     */
    var round: Boolean = false
        set(value) {
            // Setting round rebuilds the shape at once. In init this runs before the corner radii
            // are read, so only the final rebuild in init counts.
            field = value
            updateShapeAppearance()
        }

    /**
     * 需要设置的圆角半径
     */
    var radius: Float = 0f
        set(value) {
            field = value
            postInvalidate()
            updateShapeAppearance()
        }

    /**
     * 左上圆角半径
     */
    var topLeftRadius: Float = 0f

    /**
     * 右上圆角半径
     */
    var topRightRadius: Float = 0f

    /**
     * 左下圆角半径
     */
    var bottomLeftRadius: Float = 0f

    /**
     * 右下圆角半径
     */
    var bottomRightRadius: Float = 0f

    init {
        //初始属性
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView)
        //是圆吗？
        round = typedArray.getBoolean(R.styleable.RoundImageView_iv_round, false)
        //圆角半径
        radius = typedArray.getDimensionPixelSize(R.styleable.RoundImageView_iv_r, 0).toFloat()
        topLeftRadius =
            typedArray.getDimensionPixelSize(R.styleable.RoundImageView_iv_r_tl, 0).toFloat()
        topRightRadius =
            typedArray.getDimensionPixelSize(R.styleable.RoundImageView_iv_r_tr, 0).toFloat()
        bottomRightRadius =
            typedArray.getDimensionPixelSize(R.styleable.RoundImageView_iv_r_br, 0).toFloat()
        bottomLeftRadius =
            typedArray.getDimensionPixelSize(R.styleable.RoundImageView_iv_r_bl, 0).toFloat()
        //边框
        strokeWidth =
            typedArray.getDimensionPixelSize(R.styleable.RoundImageView_iv_stroke_width, 0)
                .toFloat()
        // The strokeWidth assignment above goes through the overridden setter, so a nonzero width
        // also pads the view. A missing stroke color defaults to white.
        strokeColor = ColorStateList.valueOf(
            typedArray.getColor(
                R.styleable.RoundImageView_iv_stroke_color,
                Color.WHITE
            )
        )
        typedArray.recycle()
        //居中裁剪
        scaleType = ImageView.ScaleType.CENTER_CROP
        // Needed because the four corner radii have plain setters: they were assigned without a
        // rebuild. Changing one later likewise leaves the shape as it was until round or radius is
        // set again.
        updateShapeAppearance()
    }

    /**
     * 更新角
     */
    private fun updateShapeAppearance() {
        // Only the first matching branch applies: round = true with radius 8 still gives a circle.
        // With nothing set, the existing shape model is left unchanged.
        when {
            round -> {
                // Corner size is half the shorter side, so a square view becomes a circle and a
                // wider one a pill.
                shapeAppearanceModel = ShapeAppearanceModel.builder().setAllCornerSizes(
                    RelativeCornerSize(0.5f)
                ).build()
            }
            radius > 0 -> {
                shapeAppearanceModel =
                    ShapeAppearanceModel.builder().setAllCornerSizes(radius).build()
            }
            // Corners left at 0 are not set and keep the builder's default size.
            topLeftRadius > 0 || topRightRadius > 0 || bottomRightRadius > 0 || bottomLeftRadius > 0 -> {
                val builder = ShapeAppearanceModel.builder()
                if (topLeftRadius > 0) {
                    builder.setTopLeftCornerSize(topLeftRadius)
                }
                if (topRightRadius > 0) {
                    builder.setTopRightCornerSize(topRightRadius)
                }
                if (bottomLeftRadius > 0) {
                    builder.setBottomLeftCornerSize(bottomLeftRadius)
                }
                if (bottomRightRadius > 0) {
                    builder.setBottomRightCornerSize(bottomRightRadius)
                }
                shapeAppearanceModel = builder.build()
            }
        }
    }

    /**
     * 设置边框颜色
     */
    fun setStrokeColorRes(@ColorRes strokeColorResourceId: Int) {
        setStrokeColorResource(strokeColorResourceId)
    }

    /**
     * Half the width pads each side, so the stroke is drawn inside the image area; the padding of
     * the previous width is taken off first. Example: width 4 adds 2px on each side.
     */
    override fun setStrokeWidth(strokeWidth: Float) {
        val previousHalf = (getStrokeWidth() / 2).toInt()
        super.setStrokeWidth(strokeWidth)
        // When both old and new widths are zero, padding is left alone. Half widths are truncated,
        // so a width of 3 counts as 1 on each side.
        if (getStrokeWidth() > 0 || previousHalf > 0) {
            val halfStrokeWidth = (getStrokeWidth() / 2).toInt() - previousHalf
            setPaddingRelative(
                paddingStart + halfStrokeWidth,
                paddingTop + halfStrokeWidth,
                paddingEnd + halfStrokeWidth,
                paddingBottom + halfStrokeWidth
            )
        }
    }
}
