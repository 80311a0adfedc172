/*
 * Shares a mini program card from ShareInfoEntity with a local JPEG thumbnail. A null activity
 * returns silently, and when isWeChatInstalled is false only a toast is shown. The work runs in
 * the activity's lifecycleScope, so it is cancelled if the activity is destroyed before the
 * thumbnail is ready.
 */
package app.feature

import com.ixsalio.android.live.R
import android.graphics.BitmapFactory
import android.util.TypedValue
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope
import app.base.AppContextHolder
import app.util.AppUtils.showToast
import app.util.isWeChatInstalled
import app.util.shareMiniProgram
import app.util.downloadBitmapToJpeg
import app.util.saveBitmapAsJpeg
import com.ixsalio.android.live.App
import com.ixsalio.android.live.repository.entity.ShareInfoEntity
import kotlinx.coroutines.launch

object ShareHelper {
    fun shareMiniProgram(activity: AppCompatActivity?, shareInfo: ShareInfoEntity) {
        activity ?: return
        if (activity.isWeChatInstalled()) {
            activity.lifecycleScope.launch {
                val coverUrl = shareInfo.coverUrl
                // Both sides are 280dp converted to pixels, so the thumbnail is square; at density
                // 3.0 that is 840 by 840.
                val width =
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        280f,
                        AppContextHolder.context.resources.displayMetrics
                    ).toInt()
                val height =
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        280f,
                        AppContextHolder.context.resources.displayMetrics
                    ).toInt()

                var thumbFile =
                    downloadBitmapToJpeg(activity, coverUrl, width, height)

                // A failed cover download yields null, and the bundled ic_share_thumb drawable is
                // saved as a JPEG instead so the share still gets an image.
                if (thumbFile == null) {
                    // 封面获取失败时使用本地默认图片
                    val bitmap = BitmapFactory.decodeResource(App.instance.resources, R.drawable.ic_share_thumb)
                    thumbFile = saveBitmapAsJpeg(bitmap)
                }

                // The mini program id comes from shareInfo.userName and the thumbnail is passed as
                // a file URI.
                activity.shareMiniProgram(
                    wapUrl = shareInfo.url,
                    miniprogramType = shareInfo.miniProgramType,
                    miniProgramId = shareInfo.userName,
                    miniProgramPath = shareInfo.path,
                    withShareTicket = true,
                    title = shareInfo.title,
                    localImageUri = thumbFile.toUri()
                )
            }
        } else {
            showToast("您未安装微信")
        }
    }
}
