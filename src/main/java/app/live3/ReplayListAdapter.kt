/*
 * Binds live list items to item_book_list rows, showing title, short description, cover image and
 * a status badge, and supports load-more paging through LoadMoreModule. The status string chooses
 * the badge background, the label and whether the start-time prompt is visible.
 */
package app.live3

import com.ixsalio.android.live.R
import android.widget.ImageView
import ui.list.ThrottleClickAdapter
import app.image.loadImageUrl
import app.util.formatTime
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsalio.android.live.repository.entity.LiveEntity

class ReplayListAdapter :
    ThrottleClickAdapter<LiveEntity.ListItem, BaseViewHolder>(R.layout.item_book_list, ArrayList()),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: LiveEntity.ListItem) {
        holder.setText(R.id.tvTitle, item.name)
            .setText(R.id.tvDesc, item.shortIntroduction)
        // The cover is loaded at 100 by 100 with a placeholder drawable.
        holder.getView<ImageView>(R.id.image).loadImageUrl(item.coverUrl, 100f, 100f, R.drawable.ic_placeholder)
        // Statuses other than "2", "4", "5" and "6" match no branch, so the prompt, badge and
        // label are not set for them.
        when (item.status) {
            "2" -> {
                // Only status "2" shows the prompt, filled with the formatted start time on a
                // green badge.
                holder.setVisible(R.id.tvPrompt, true)
                    .setText(R.id.tvPrompt, "直播时间：${formatTime(item.startTime)}")
                    .setBackgroundResource(R.id.fl_status_container, R.drawable.color_green)
                    .setText(R.id.tvStatus, R.string.live_status_booking)
            }
            "4" -> {
                holder.setVisible(R.id.tvPrompt, false)
                    .setBackgroundResource(R.id.fl_status_container, R.drawable.color_green2)
                    .setText(R.id.tvStatus, R.string.live_status_start)
            }
            "5", "6" -> {
                holder.setVisible(R.id.tvPrompt, false)
                    .setBackgroundResource(R.id.fl_status_container, R.drawable.color_grey_v2)
                    .setText(R.id.tvStatus, R.string.live_status_exit)
            }
        }
    }
}
