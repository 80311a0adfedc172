/*
 * Subclasses the BRVAH view holder and re-declares its setters to return this subclass, so setter
 * chains keep this type and can end in setImageUrl. Each override calls the parent setter with the
 * same arguments, then returns this. setImageUrl finds the ImageView by id and passes every
 * argument to the loadImageUrl extension.
 */
package com.ixsalio.android.live.base.adapter

import com.ixsalio.android.live.R
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.Keep
import androidx.annotation.StringRes
import app.image.loadImageUrl

@Keep
open class BaseViewHolder(
    view: View
) : com.chad.library.adapter.base.viewholder.BaseViewHolder(view) {

    /**
     * With defaults, only the id and url are needed: w and h are 0f, the placeholder is
     * ic_placeholder, the error drawable is 0, original is false and animate is true.
     */
    open fun setImageUrl(
        @IdRes viewId: Int,
        url: String?,
        w: Float = 0f,
        h: Float = 0f,
        @DrawableRes placeholderDrawableResId: Int = R.drawable.ic_placeholder,
        @DrawableRes errorDrawableResId: Int = 0,
        original: Boolean = false,
        animate: Boolean = true
    ): BaseViewHolder {
        getView<ImageView>(viewId).loadImageUrl(url, w, h, placeholderDrawableResId, errorDrawableResId, original, animate)
        return this
    }

    /**
     * Narrowing the return type lets a chain such as setBackgroundColor(...).setImageUrl(...)
     * compile without a cast.
     */
    override fun setBackgroundColor(@IdRes viewId: Int, @ColorInt color: Int): BaseViewHolder {
        super.setBackgroundColor(viewId, color)
        return this
    }

    override fun setBackgroundResource(
        @IdRes viewId: Int,
        @DrawableRes backgroundRes: Int
    ): BaseViewHolder {
        super.setBackgroundResource(viewId, backgroundRes)
        return this
    }

    override fun setEnabled(@IdRes viewId: Int, isEnabled: Boolean): BaseViewHolder {
        super.setEnabled(viewId, isEnabled)
        return this
    }

    override fun setGone(@IdRes viewId: Int, isGone: Boolean): BaseViewHolder {
        super.setGone(viewId, isGone)
        return this
    }

    override fun setImageBitmap(@IdRes viewId: Int, bitmap: Bitmap?): BaseViewHolder {
        super.setImageBitmap(viewId, bitmap)
        return this
    }

    override fun setImageDrawable(@IdRes viewId: Int, drawable: Drawable?): BaseViewHolder {
        super.setImageDrawable(viewId, drawable)
        return this
    }

    override fun setImageResource(@IdRes viewId: Int, @DrawableRes imageResId: Int): BaseViewHolder {
        super.setImageResource(viewId, imageResId)
        return this
    }

    override fun setTextColor(@IdRes viewId: Int, @ColorInt color: Int): BaseViewHolder {
        super.setTextColor(viewId, color)
        return this
    }

    override fun setTextColorRes(@IdRes viewId: Int, @ColorRes colorRes: Int): BaseViewHolder {
        super.setTextColorRes(viewId, colorRes)
        return this
    }

    override fun setVisible(@IdRes viewId: Int, isVisible: Boolean): BaseViewHolder {
        super.setVisible(viewId, isVisible)
        return this
    }

    /**
     * Two setText overloads, one for a string resource id and one for a CharSequence, follow the
     * same pattern, so both keep chaining.
     */
    override fun setText(@IdRes viewId: Int, @StringRes strId: Int): BaseViewHolder {
        super.setText(viewId, strId)
        return this
    }

    override fun setText(@IdRes viewId: Int, value: CharSequence?): BaseViewHolder {
        super.setText(viewId, value)
        return this
    }
}
