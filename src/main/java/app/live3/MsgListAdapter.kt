/*
 * Binds each message's content and a date label that is worked out against the time the adapter
 * was created.
 */
package app.live3

import com.ixsalio.android.live.R
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsalio.android.live.repository.entity.MsgEntity
import java.util.Calendar
import ui.list.ThrottleClickAdapter

class MsgListAdapter : ThrottleClickAdapter<MsgEntity, BaseViewHolder>(R.layout.item_msg, ArrayList()), LoadMoreModule {
    /**
     * Read once at construction, so "today" stays the creation day if the list lives past
     * midnight.
     */
    private val calendar: Calendar = Calendar.getInstance()
    override fun convert(holder: BaseViewHolder, msg: MsgEntity) {
        // This local calendar shadows the field, and this.calendar below refers to the
        // creation-time one.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = msg.createTime
        holder.setText(R.id.tvDate,
            if (this.calendar[Calendar.YEAR] == calendar[Calendar.YEAR]) {
                // The same year and day of year shows "今天". Otherwise the label is month-day, or
                // year-month-day for another year. MONTH is zero-based, hence the +1, and nothing
                // is zero-padded.
                if (this.calendar[Calendar.DAY_OF_YEAR] == calendar[Calendar.DAY_OF_YEAR]) {
                    "今天"
                } else {
                    "${calendar[Calendar.MONTH] + 1}-${calendar[Calendar.DAY_OF_MONTH]}"
                }
            } else {
                "${calendar[Calendar.YEAR]}-${calendar[Calendar.MONTH] + 1}-${calendar[Calendar.DAY_OF_MONTH]}"
            })
            .setText(R.id.tvContent, msg.content)
    }
}
