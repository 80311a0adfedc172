/*
 * Holds one chat row; ChatMessageAdapter reads its two flags to pick the row's background and text
 * styling.
 */
package app.live.goods

data class ChatMessage(
  val userName: String = "",
  val content: String = "",
  val groupMemberChangeInfo: Boolean = false,
  val isLiver: Boolean = false ,
) {
  override fun toString(): String =
    "NMsgEntity(userName=$userName, content=$content, groupMemberChangeInfo=$groupMemberChangeInfo, isLiver=$isLiver)"
}
