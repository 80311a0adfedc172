/*
 * Binds each live list item into item_live: title, intro, cover image and a status badge. The
 * badge's colour, label and width, and which chat buttons show, depend on the status code. Taps on
 * the chat count and history buttons arrive as child clicks, and LoadMoreModule lets the list page
 * in more items.
 */
package app.live3

import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import com.ixsalio.android.live.R
import app.base.AppContextHolder
import app.image.loadImageUrl
import app.util.TimeFormatter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsalio.android.live.repository.entity.LiveEntity
import ui.list.ThrottleClickAdapter

class LiveListAdapter : ThrottleClickAdapter<LiveEntity.ListItem, BaseViewHolder>(R.layout.item_live, ArrayList()), LoadMoreModule {
    init {
        // Registering these IDs sends taps on them to the adapter's child click listener instead
        // of the item click listener.
        addChildClickViewIds(R.id.tvChatNums, R.id.btnHistoryChat)
    }

    override fun convert(holder: BaseViewHolder, item: LiveEntity.ListItem) {
        holder.setText(R.id.tvTitle, item.name)
            .setText(R.id.tvSubTitle, item.shortIntroduction)
        holder.getView<ImageView>(R.id.imgCover).loadImageUrl(item.coverUrl,
            100f,
            100f,
            R.drawable.iv_default_head_bg)
        // Only statuses "1", "2" and "7" are handled. Holders are recycled, so any other status
        // keeps the texts, badge and button visibility of whatever item was bound there before.
        when (item.status) {
            "1" -> {
                // setGone(id, false) keeps a view visible, so both chat buttons show for this
                // status.
                holder.setText(R.id.tvStartTime, "直播时间：${TimeFormatter.format(item.startTime)}")
                    .setBackgroundResource(R.id.llStatus, R.drawable.ic_live_status_bg_blue)
                    .setText(R.id.tvStatus, "待审核")
                    .setGone(R.id.btnHistoryChat, false)
                    .setGone(R.id.tvChatNums, false)
                val statusView = holder.getView<View>(R.id.llStatus)
                val layoutParams = statusView.layoutParams
                // The width is given in dp and converted to pixels with the display density, e.g.
                // 50dp at density 2.0 gives 100px; toInt truncates any fraction.
                layoutParams.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f,
                    AppContextHolder.context.resources.displayMetrics).toInt()
                statusView.layoutParams = layoutParams
            }
            "2" -> {
                // Same as status "1" apart from the badge colour and label, and the chat count
                // view, which is hidden here.
                holder.setText(R.id.tvStartTime, "直播时间：${TimeFormatter.format(item.startTime)}")
                    .setBackgroundResource(R.id.llStatus, R.drawable.ic_live_status_bg_green)
                    .setText(R.id.tvStatus, "预告")
                    .setGone(R.id.btnHistoryChat, false)
                    .setGone(R.id.tvChatNums, true)
                val statusView = holder.getView<View>(R.id.llStatus)
                val layoutParams = statusView.layoutParams
                layoutParams.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f,
                    AppContextHolder.context.resources.displayMetrics).toInt()
                statusView.layoutParams = layoutParams
            }
            "7" -> {
                holder.setText(R.id.tvStartTime, "直播时间：${TimeFormatter.format(item.startTime)}")
                    .setBackgroundResource(R.id.llStatus, R.drawable.ic_live_status_bg_red)
                    .setText(R.id.tvStatus, "审核失败")
                    .setGone(R.id.btnHistoryChat, false)
                    .setGone(R.id.tvChatNums, false)
                val statusView = holder.getView<View>(R.id.llStatus)
                val layoutParams = statusView.layoutParams
                // This badge is wider than the other two, e.g. 60dp at density 3.0 gives 180px.
                layoutParams.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f,
                    AppContextHolder.context.resources.displayMetrics).toInt()
                statusView.layoutParams = layoutParams
            }
        }
    }
}
