/*
 * Shows each FilterEntity as a row with its name and image, and shows the check view only while
 * the entity's check flag is true.
 */
package app.live.goods

import com.ixsalio.android.live.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import ui.list.ThrottleClickAdapter

class FilterAdapter(items: List<FilterEntity>) : ThrottleClickAdapter<FilterEntity, BaseViewHolder>(R.layout.live_item_filter,items) {
  override fun convert(holder: BaseViewHolder, item: FilterEntity) {
    holder.setText(R.id.maskName,item.maskName)
      .setImageResource(R.id.maskImage,item.maskDrawableResId)
      .setVisible(R.id.check,item.check)
  }

}
