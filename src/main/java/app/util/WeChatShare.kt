/*
 * Adds Activity extensions that check whether WeChat is installed and share a mini-program card
 * into a WeChat chat. Sharing runs in the activity's lifecycleScope, so it stops if that lifecycle
 * is destroyed first. It builds a 140 dp thumbnail with downloadCompressed, wraps a
 * WXMiniProgramObject in a WXMediaMessage, puts that in a SendMessageToWX request and sends it.
 * Each function creates its own IWXAPI with the app id from AppContextHolder.
 */
package app.util

import android.net.Uri
import android.util.TypedValue
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.launch
import app.base.AppContextHolder

fun AppCompatActivity.isWeChatInstalled(): Boolean {
    val api: IWXAPI =
        WXAPIFactory.createWXAPI(this, AppContextHolder.getWeChatAppId())
    return api.isWXAppInstalled
}

fun AppCompatActivity.shareMiniProgram(
    wapUrl: String,
    miniprogramType: Int,
    miniProgramId: String,
    miniProgramPath: String,
    withShareTicket: Boolean,
    title: String,
    localImageUri: Uri,
    transaction: String = "transaction_share"
) {
    lifecycleScope.launch {

        val displayMetrics =
            AppContextHolder.context.resources.displayMetrics
        // Both sides are 140 dp turned into pixels at the current density; a density of 3.0 gives
        // 420 px each.
        val targetWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            140f,
            displayMetrics
        ).toInt()
        val targetHeight = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            140f,
            displayMetrics
        ).toInt()

        // Thumbnail is scaled to 140x140 dp; sharing is skipped if it cannot be produced
        val thumbFile = downloadCompressed(
            context = this@shareMiniProgram,
            uri = localImageUri,
            minSize = 112L,
            width = targetWidth,
            height = targetHeight
        ) ?: return@launch

        val mini = WXMiniProgramObject().apply {
            // An empty wapUrl is replaced by a fixed page, so webpageUrl is never empty.
            webpageUrl = wapUrl.ifEmpty { "https://www.shareapp.example" }
            this.miniprogramType = miniprogramType
            userName = miniProgramId                //ghId
            path = miniProgramPath
            this.withShareTicket = withShareTicket
        }

        val msg = WXMediaMessage(mini).apply {
            this.title = title
            // thumbData holds the bytes of the compressed thumbnail file made above.
            thumbData = thumbFile.readBytes()
        }

        val req = SendMessageToWX.Req().apply {
            this.transaction = transaction
            message = msg
            scene = SendMessageToWX.Req.WXSceneSession // chat
        }

        // A new API instance is created for each share. The value sendReq returns is not checked,
        // so the caller gets no signal of whether sending worked.
        val api = WXAPIFactory.createWXAPI(this@shareMiniProgram, AppContextHolder.getWeChatAppId())
        api.sendReq(req)
    }
}
