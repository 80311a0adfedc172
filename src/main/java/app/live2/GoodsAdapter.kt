/*
 * Binds each GoodsEntity to the goods_base row layout through data binding and registers the row's
 * check box for child-click callbacks; LoadMoreModule gives the list load-more paging support.
 */
package app.live2

import com.ixsalio.android.live.R
import app.databinding.GoodsBaseBinding
import ui.list.DataBindingAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsalio.android.live.repository.entity.GoodsEntity
import com.chad.library.adapter.base.module.LoadMoreModule
import span.PaddedTextSpan
import java.util.ArrayList

/**
 * The adapter starts with an empty ArrayList, so no rows show until data is supplied.
 */
class GoodsAdapter : DataBindingAdapter<GoodsEntity, GoodsBaseBinding, BaseViewHolder>(
    R.layout.goods_base, ArrayList()
), LoadMoreModule {

    /**
     * The whole entity goes to the layout's goods variable; the layout's binding expressions read
     * its fields.
     */
    override fun convertBinding(helper: BaseViewHolder, binding: GoodsBaseBinding, item: GoodsEntity) {
        binding.setGoods(item)
    }

    init {
        PaddedTextSpan(2.0F, 10.0F, 5.0F, -43136, 2.0F)
        // The check box of the row (goods_check_box).
        addChildClickViewIds(R.id.goods_check_box)
    }
}
