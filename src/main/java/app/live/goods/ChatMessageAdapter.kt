/*
 * Binds ChatMessage rows into a list whose item view must itself be a TextView, because convert
 * casts itemView directly. Each row gets one of two looks: member-change notices get a gradient
 * shape and show only their content. Ordinary messages get a solid rounded shape and show the
 * sender name in a separate color, and a host's message also gets the 主播 prefix drawn with the
 * bubble span.
 */
package app.live.goods

import com.ixsalio.android.live.R
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.base.AppContextHolder
import app.util.ShapeUtils
import app.util.applySpanToCopy
import span.GradientTextSpan
import ui.list.ThrottleClickAdapter

class ChatMessageAdapter :ThrottleClickAdapter<ChatMessage,BaseViewHolder>(R.layout.live_item_chat, mutableListOf()) {
  /**
   * The same span object is passed for every host row, and its text color is read from the app
   * context once, when the adapter is constructed.
   */
  private val bubbleStyle = GradientTextSpan(
    textOffset = 3f,
    cornerRadius = 5F,
    textSize = 10f,
    verticalPadding = 4f,
    textColor = ContextCompat.getColor(AppContextHolder.appContext(), R.color.purple_500),
    gradientStart = -11776,
    gradientEnd = -11776,
    extraSpacing = 3f
  )

  override fun convert(holder: BaseViewHolder, item: ChatMessage) {
    val textView = holder.itemView as TextView
    // Notices ignore userName and isLiver entirely; only content is shown.
    if (item.groupMemberChangeInfo) {
      textView.background = ShapeUtils.createShape(
        radius = 5F,
        startColor = -53112,
        endColor = -46004,
        orientation = 5
      )
      textView.text = item.content
    }
    else {
      textView.background = ShapeUtils.createShape(solidColor = 855638016, radius = 5F)
      textView.text = if (item.isLiver) {
        "主播${item.userName}  ${item.content}".applySpanToCopy(bubbleStyle, "主播")
          .applySpanToCopy(ForegroundColorSpan(-130954), item.userName)
      } else {
        "${item.userName}  ${item.content}".applySpanToCopy(ForegroundColorSpan(-130954), item.userName)
      }
    }
  }
}
