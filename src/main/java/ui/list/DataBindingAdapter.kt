/*
 * Adapter base that binds each item view with data binding once, when its holder is created. On
 * every convert it fetches that binding, lets the subclass fill it and flushes it.
 */
package ui.list

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 使用DataBinding绑定条目的适配器
 */
abstract class DataBindingAdapter<T, B : ViewDataBinding, VH : BaseViewHolder>(
    layoutResId: Int,
    data: List<T>
) : ThrottleClickAdapter<T, VH>(layoutResId, data) {
    override fun onItemViewHolderCreated(viewHolder: VH, position: Int) {
        DataBindingUtil.bind<B>(viewHolder.itemView)
    }

    override fun convert(holder: VH, item: T) {
        val binding = DataBindingUtil.getBinding<B>(holder.itemView)
        // An item view that has no binding is skipped without calling convertBinding.
        if (binding != null) {
            convertBinding(holder, binding, item)
            // Applies the changes now rather than on a later frame, so a reused row never shows
            // the previous item's values.
            binding.executePendingBindings()
        }
    }

    abstract fun convertBinding(holder: VH, binding: B, item: T)
}
