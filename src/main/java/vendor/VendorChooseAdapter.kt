/*
 * Binds each vendor to a row of the selection list, with load-more paging and click handling from
 * ThrottleClickAdapter. Each row shows the logo, name, description and expiry, and toggles its
 * markers from the item's status and checked fields.
 */
package vendor

import android.util.TypedValue
import android.widget.ImageView
import app.image.loadImageUrl
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsalio.android.live.R
import com.ixsalio.android.live.repository.entity.VendorChooseEntity
import com.chad.library.adapter.base.module.LoadMoreModule
import app.base.AppContextHolder
import ui.list.ThrottleClickAdapter
import java.util.ArrayList

class VendorChooseAdapter: ThrottleClickAdapter<VendorChooseEntity, BaseViewHolder>(
    R.layout.adapter_vendor_select, ArrayList()
), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: VendorChooseEntity) {
        // A status of exactly "5" counts as expired, which hides the expiry text and shows
        // v_vendor_exored; any other status does the reverse.
        val expired = item.status == "5"
        // Logo width and height are 58dp converted to pixels with the display density, so at
        // density 2 this gives 116 px.
        holder.getView<ImageView>(R.id.iv_vendor_icon).loadImageUrl(
            url = item.vendorLogo,
            w = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 58f, AppContextHolder.context.resources.displayMetrics),
            h = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 58f, AppContextHolder.context.resources.displayMetrics),
            placeholder = R.drawable.placeholder_auth_vendor_icon
        )
        // The selection mark is shown only when item.checked is true.
        holder.setText(R.id.tv_vendor_name, item.vendorName)
            .setText(R.id.tv_vendor_desc, item.subjectInformation)
            .setText(R.id.tv_vendor_expire, item.expireData)
            .setGone(R.id.tv_vendor_expire, expired)
            .setGone(R.id.v_vendor_exored, !expired)
            .setGone(R.id.iv_vendor_selected, !item.checked)
    }

}
