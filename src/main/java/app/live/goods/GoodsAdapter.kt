/*
 * Binds each GoodsEntity into a goods row. The row shows the name, the two prices from the
 * entity's own getters, and a stock label built from storeCount. It also loads an 80 by 80 image
 * from imageUrl, with a placeholder drawable.
 */
package app.live.goods

import com.ixsalio.android.live.R
import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsalio.android.live.repository.entity.GoodsEntity
import app.image.loadImageUrl
import ui.list.ThrottleClickAdapter

class GoodsAdapter : ThrottleClickAdapter<GoodsEntity, BaseViewHolder>( R.layout.live_item_goods, mutableListOf()) {
  override fun convert(holder: BaseViewHolder, item: GoodsEntity) {
    holder.setText(R.id.goodsName, item.name)
      .setText(R.id.firstPrice, item.getFirstPrice())
      .setText(R.id.secondPrice, item.getSecondPrice())
      .setText(R.id.goodsStock, "库存${item.storeCount}件")

    holder.getView<ImageView>(R.id.goodsImage)
      .loadImageUrl(item.imageUrl, w = 80F, h = 80F, placeholder = R.drawable.icon_goods)
  }
}
