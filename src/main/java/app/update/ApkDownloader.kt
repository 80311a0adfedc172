/*
 * Downloads an update APK through the system DownloadManager, polls its progress on a Timer and,
 * once it completes, checks the file's MD5 before launching the package installer. enqueueDownload
 * deletes any old file, enqueues the request and schedules DownloadProgressTask. That task reads
 * the download id from a LongRef filled after enqueue and writes each polled status back into
 * state. The timer is cancelled on success, on failure or when the download row disappears.
 */
package app.update

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.core.content.FileProvider
import app.util.AppUtils
import app.util.ErrorReporter
import app.util.FileUtils
import com.ixsalio.android.live.App
import java.io.File
import java.net.URI
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.internal.Ref.LongRef

class ApkDownloader {

    /**
     * Holds the last status seen by the polling task and stays STATUS_PENDING until the first poll
     * runs.
     */
    var state = DownloadManager.STATUS_PENDING
        private set

    fun enqueueDownload(filePath: String, url: String, fileMd5: String, title: String, desc: String) {
        val dm = App.instance.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // The id is kept in a mutable box because the task is built before enqueue returns the id
        // it must query.
        val downloadId = LongRef()
        val timer = Timer()
        val downloadTask: TimerTask = DownloadProgressTask(dm, downloadId, this, fileMd5, timer)
        //先删除
        File(App.instance.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), filePath).delete()
        //创建请求
        val request = DownloadManager.Request(Uri.parse(url))
        // filePath is relative to the app's external Downloads directory, e.g. "/apk/2.0.apk", the
        // same location deleted just above.
        request.setDestinationInExternalFilesDir(App.instance, Environment.DIRECTORY_DOWNLOADS, filePath)
        //设置Notification的标题
        request.setTitle(title)
        //设置Notification的描述
        request.setDescription(desc)
        //设置Notification的可见性，默认可见.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
        //加入下载队列，并开始下载
        downloadId.element = dm.enqueue(request)
        //开启进度监听
        try {
            // Polls at once and then every 2000 ms on the timer's background thread.
            timer.schedule(downloadTask, 0, 2000)
        } catch (e: Exception) {
            downloadTask.cancel()
            e.printStackTrace()
        }
    }

    /**
     * 监听下载进度的Task
     * */
    private class DownloadProgressTask(
        private val dm: DownloadManager,
        private val downloadId: LongRef,
        private val downloader: ApkDownloader,
        private val fileMd5: String,
        private val timer: Timer
    ) : TimerTask() {

        override fun run() {
            val cursor = dm.query(DownloadManager.Query().setFilterById(downloadId.element))
            if (cursor != null && cursor.moveToFirst()) {
                val totalBytes = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                val localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
                val status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                val downloadedBytes: Long = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                downloader.state = status
                // Other statuses, such as pending, running or paused, only update state and leave
                // the timer running.
                when (status) {
                    DownloadManager.STATUS_SUCCESSFUL -> {
                        timer.cancel()
                        // installApk runs on the timer thread, and the timer is cancelled first so
                        // no later poll repeats the install.
                        downloader.installApk(fileMd5, localUri)
                    }
                    DownloadManager.STATUS_FAILED -> {
                        timer.cancel()
                    }
                }
            } else {
                // The download is gone, removed or cancelled from its notification.
                timer.cancel()
            }
            cursor?.close()
        }

    }

    /**
     * Returns true only after starting the installer; a null or mismatching md5 shows a toast and
     * returns false.
     */
    fun installApk(md5: String?, localUrl: String): Boolean {
        val filePath = File(URI(localUrl))
        val digest = FileUtils.computeMd5(filePath)
        // A digest that is not 32 characters long is reported, but the comparison below still
        // runs.
        if (digest.length != 32) {
            ErrorReporter.reportException("APP更新接口参数错误", Exception("升级包的MD5值不是32位:$digest"))
        }
        if (digest.equals(md5, ignoreCase = true)) {
            val apkUri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(
                    App.instance,
                    App.instance.packageName + ".provider",
                    filePath
                )
            } else {
                Uri.fromFile(filePath)
            }
            val intent = Intent("android.intent.action.INSTALL_PACKAGE").apply {
                setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Lets the installer read the content URI granted above.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                setDataAndType(apkUri, "application/vnd.android.package-archive")
            }
            App.instance.startActivity(intent)
            return true
        } else {
            AppUtils.showToast("安装包下载失败，请重试")
            return false
        }
    }

}
