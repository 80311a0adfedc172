/*
 * Binds each live-session item into an item_live_list row: name, introduction, start time, cover
 * image, a coloured status badge and a playback button. Every bind first sets defaults in one
 * chain, then the status branch overrides the start time, the playback button and the badge. The
 * store buttons depend on which child click ids the owning screen registered. The LoadMoreModule
 * and ThrottleClickAdapter bases let the owning fragment attach paging and click handlers.
 */
package app.live

import com.ixsalio.android.live.R
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import app.image.loadImageUrl
import app.util.TimeFormatter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsalio.android.live.repository.entity.LiveEntity.ListItem
import com.chad.library.adapter.base.module.LoadMoreModule
import ui.list.ThrottleClickAdapter

/**
 * 期次列表Adapter
 */
class LiveListAdapter : ThrottleClickAdapter<ListItem, BaseViewHolder>(R.layout.item_live_list, ArrayList()), LoadMoreModule {
    /**
     * The holder is recycled, so each view this method touches is set again on every bind.
     */
    override fun convert(holder: BaseViewHolder, item: ListItem) {
        // The store buttons show only on the lists that handle their taps.
        val storeButtons = R.id.tv_add_into_store in getChildClickViewIds()
        // The oval beside the start time shows only for status "4". All three header views are
        // always hidden. The playback button is set to visible or invisible here, but statuses
        // "2", "4", "5" and "6" replace that with gone or visible below.
        holder.setText(R.id.name, item.name)
            .setText(R.id.introduction, item.shortIntroduction)
            .setText(R.id.live_start_time, "直播时间：${TimeFormatter.format(item.startTime)}")
            .setGone(R.id.live_start_time, false)
            .setGone(R.id.oval_live_start_time, item.status != "4")
            .setGone(R.id.header_3, true)
            .setGone(R.id.header_2, true)
            .setGone(R.id.header_1, true)
            .setVisible(R.id.live_playback, item.recordable) // 按可录制状态控制按钮显示
            .setGone(R.id.tv_add_into_store, !storeButtons || item.inMyStore)
            .setGone(R.id.tv_rm_out_store, !storeButtons || !item.inMyStore)

        // The playback button is placed to the end of the first header that is visible. Lines
        // above always hide header_3 and header_2, so this currently resolves to R.id.logo.
        val trialView = holder.getView<View>(R.id.live_playback)
        val layoutParams = trialView.layoutParams as RelativeLayout.LayoutParams
        layoutParams.addRule(
            RelativeLayout.END_OF,
            if (holder.getView<View>(R.id.header_3).visibility == View.VISIBLE) R.id.header_3
            else if (holder.getView<View>(R.id.header_2).visibility == View.VISIBLE) R.id.header_2 else R.id.logo)
        // Assigning the mutated params back makes the view request a new layout. Changing the
        // params in place does not apply the new rule.
        trialView.layoutParams = layoutParams

        holder.getView<ImageView>(R.id.logo)
            .loadImageUrl(
                item.coverUrl,
                120f,
                120f,
                R.drawable.place_holder_1x1
            )
        // 按状态设置显示
        when (item.status) {
            "2" -> {
                // Not started: the start time text is repeated, the playback button shows only for
                // recordable items, and the badge is blue.
                holder.setGone(R.id.live_start_time, false)
                    .setGone(R.id.live_playback, !item.recordable)
                    .setText(R.id.live_start_time, "直播时间：${TimeFormatter.format(item.startTime)}")
                    .setBackgroundResource(R.id.state, R.drawable.shape_state_blue)
                    .setText(R.id.state_text, R.string.unstarted)
            }
            "4" -> {
                // Live now: the start time text is hidden, leaving only the oval indicator, and
                // the badge turns red.
                holder.setGone(R.id.live_start_time, true)
                    .setGone(R.id.live_playback, !item.recordable)
                    .setBackgroundResource(R.id.state, R.drawable.shape_state_red)
                    .setText(R.id.state_text, R.string.live_progress)
            }
            "5", "6" -> {
                // Statuses "5" and "6" always hide the playback button and show the gray invalid
                // badge. Any other status matches no branch and keeps only the defaults set in the
                // chain above.
                holder.setGone(R.id.live_start_time, true)
                    .setGone(R.id.live_playback, true)
                    .setBackgroundResource(R.id.state, R.drawable.shape_state_gray)
                    .setText(R.id.state_text, R.string.invalid)
            }
        }
    }
}
