package app.live2

import app.R
import app.databinding.GoodsBaseBinding
import ui.list.BindingAdapter2
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsalio.android.live.repository.entity.GoodsEntity
import o0.d_2
import span.PaddedTextSpan
import java.util.ArrayList

class GoodsAdapter : BindingAdapter2<GoodsEntity, GoodsBaseBinding, BaseViewHolder>(
    R.layout.goods_base, ArrayList()
), d_2 {

    override fun convert(helper: BaseViewHolder, binding: GoodsBaseBinding, item: GoodsEntity) {
        binding.setGoods(item)
    }

    init {
        // The span is built and dropped at once; the constructor call is kept as it stands.
        PaddedTextSpan(2.0F, 10.0F, 5.0F, -43136, 2.0F)
        // The resource id is passed to c as it stands.
        addChildClickViewIds(2131231148)
    }
}
