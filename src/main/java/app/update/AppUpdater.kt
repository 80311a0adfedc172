/*
 * Shows the update dialog and, when the user confirms, sends them to an app market or falls back
 * to downloading the APK itself. The companion builds market intents for this app's package, and
 * the binder wires the dialog's buttons. downloadApk keeps the ApkDownloader so a forced-update
 * dialog can check whether the last download failed. A forced update hides the close button and
 * keeps the dialog open and not cancelable.
 */
package app.update

import android.app.Activity
import android.app.DownloadManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.TypedValue
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import app.dialog.ViewConverter
import app.dialog.ViewDialogFragment
import app.util.RomChecker
import com.ixsalio.android.live.R
import com.ixsalio.android.live.App
import com.ixsalio.android.live.repository.entity.AppUpdateEntity
import app.base.AppContextHolder
import android.view.View
import android.widget.ImageView
import android.widget.TextView

class AppUpdater(private val activity: AppCompatActivity) {

    companion object MarketLauncher {

        /**
         * These known market packages are used when the device is not one of the recognised vendor
         * ROMs or lacks that vendor's market.
         */
        private val marketPackages = listOf(
            "com.xiaomi.market", //小米应用商店
            "com.meizu.mstore", //魅族
            "com.heytap.market", //oppo
            "com.huawei.appmarket", //华为
            "com.bbk.appstore" //vivo
        )

        /**
         * Returns true only when a chooser was started; finding no matching market, or any
         * exception, gives false, and the binder then downloads directly.
         */
        fun openMarketChooser(activity: Activity): Boolean {
            try {
                val uri = Uri.parse("market://details?id=${activity.packageName}")
                var shown = false
                val marketIntent = Intent(Intent.ACTION_VIEW, uri)
                val marketIntents = ArrayList<Intent>() // 加入列表,后面选择使用
                val pm = activity.packageManager
                val resolveInfos =
                    pm.queryIntentActivities(marketIntent, PackageManager.MATCH_DEFAULT_ONLY)
                // 厂商系统且装有其应用市场时只用该市场，否则用所有已知的应用市场
                when {
                    // Branches are tried from top to bottom and the first match wins, leaving a
                    // single pinned intent.
                    RomChecker.isHuawei() && resolveInfos.firstOrNull { it.activityInfo.packageName == "com.huawei.appmarket" } != null ->{
                        marketIntents.add(Intent(Intent.ACTION_VIEW, uri).apply { setPackage("com.huawei.appmarket") })
                    }
                    RomChecker.isXiaomi() && resolveInfos.firstOrNull { it.activityInfo.packageName == "com.xiaomi.market" } != null ->{
                        marketIntents.add(Intent(Intent.ACTION_VIEW, uri).apply { setPackage("com.xiaomi.market") })
                    }
                    RomChecker.isOppo() && resolveInfos.firstOrNull { it.activityInfo.packageName == "com.heytap.market" } != null ->{
                        marketIntents.add(Intent(Intent.ACTION_VIEW, uri).apply { setPackage("com.heytap.market") })
                    }
                    RomChecker.isVivo() && resolveInfos.firstOrNull { it.activityInfo.packageName == "com.bbk.appstore" } != null ->{
                        marketIntents.add(Intent(Intent.ACTION_VIEW, uri).apply { setPackage("com.bbk.appstore") })
                    }
                    RomChecker.isHonor() && resolveInfos.firstOrNull { it.activityInfo.packageName == "com.huawei.appmarket" } != null ->{
                        marketIntents.add(Intent(Intent.ACTION_VIEW, uri).apply { setPackage("com.huawei.appmarket") })
                    }
                    else ->{
                        // For example, if two listed markets and one unlisted market resolve, only
                        // the two listed ones are added, in the order the package manager returned
                        // them.
                        for (resolveInfo in resolveInfos) {
                            val pkgName = resolveInfo.activityInfo.packageName // 应用市场包名
                            if (marketPackages.contains(pkgName)) {// 可用市场的包名列表
                                marketIntents.add(Intent(Intent.ACTION_VIEW, uri).apply { setPackage(pkgName) })
                            }
                        }
                    }
                }
                if (marketIntents.isNotEmpty()) {
                    // The first intent becomes the chooser's target and the rest are shown as
                    // extra initial options; with one market, the extra array is empty.
                    val chooser = Intent.createChooser(marketIntents.removeAt(0), "请选择您常用的应用市场")
                    chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, marketIntents.toTypedArray<Intent>()) // 设置其他应用市场
                    activity.startActivity(chooser)
                    shown = true
                }
                return shown
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }
    }

    private var downloader: ApkDownloader? = null

    /**
     * Replaces any previous downloader even when apkUrl is empty, in which case nothing is
     * enqueued and state stays pending. apkCode is passed as the expected MD5, and versionName
     * "2.0" saves to "/apk/2.0.apk".
     */
    private fun downloadApk(entity: AppUpdateEntity) {
        downloader = ApkDownloader()
        if (entity.apkUrl.isNotEmpty()) {
            downloader!!.enqueueDownload("/apk/${entity.versionName}.apk", entity.apkUrl, entity.apkCode, App.instance.getString(R.string.app_name), "正在下载最新版")
        }
    }

    fun showUpdateDialog(entity: AppUpdateEntity) {
        // Converts 38 dp to pixels, e.g. 114 px at density 3.
        val margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38f, AppContextHolder.appContext().resources.displayMetrics).toInt()
        val outCancel = !entity.needForceUpdate
        // showNow commits the fragment immediately rather than posting it.
        ViewDialogFragment(R.layout.dialog_layout_app_update, UpdateDialogBinder(entity, this), margin, outCancel = outCancel).showNow(activity.supportFragmentManager)
    }

    private class UpdateDialogBinder(
        val entity: AppUpdateEntity,
        private val appUpdater: AppUpdater
    ) : ViewConverter() {

        override fun bindDialog(dialogView: View, dialog: DialogFragment) {
            val btnClose = dialogView.findViewById<ImageView>(R.id.cancel_update)
            if (entity.needForceUpdate) {
                // INVISIBLE rather than GONE keeps the button's space in the layout.
                btnClose.visibility = View.INVISIBLE
            } else {
                btnClose.setOnClickListener { dialog.dismiss() }
            }
            dialogView.findViewById<TextView>(R.id.submit).setOnClickListener {
                // Tries the market first and starts a direct download only when no chooser could
                // be shown.
                if (!openMarketChooser(appUpdater.activity)) {
                    appUpdater.downloadApk(entity)
                }
                if (!entity.needForceUpdate) {
                    dialog.dismiss()
                } else if (appUpdater.downloader != null && appUpdater.downloader!!.state == DownloadManager.STATUS_FAILED) {
                    if (!openMarketChooser(appUpdater.activity)) {
                        appUpdater.downloadApk(entity)
                    }
                }
            }
            dialogView.findViewById<TextView>(R.id.tv_instruction).text = entity.instruction
        }
    }

}
