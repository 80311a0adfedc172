// Stand-in for the EasyPhotos album (com.github.HuanTanSheng), which is not served here: the album
// is the device's photo picker, so this answers with an image the caller can read, the newest
// picture in the app's pictures folder, or cancels when there is none. Answers come on the main
// thread.
package com.huantansheng.easyphotos

import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import engine.ImageEngine

object EasyPhotos {
    fun createAlbum(fragment: Fragment, isShowCamera: Boolean, isCompressShow: Boolean, imageEngine: ImageEngine) =
        AlbumBuilder(fragment)

    class AlbumBuilder(private val fragment: Fragment) {
        var fileProviderAuthority = ""
            private set
        var count = 1
            private set

        fun setFileProviderAuthority(authority: String) = apply { fileProviderAuthority = authority }
        fun setCount(count: Int) = apply { this.count = count }
        // These settings are ignored here; EasyPhotos applies them to its album screen.
        fun setCamera(enable: Boolean) = this
        fun setGif(enable: Boolean) = this
        fun setCleanMenu(enable: Boolean) = this
        fun setCrop(enable: Boolean) = this

        fun start(callback: SelectCallback) {
            val folder = fragment.requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            val photos = folder?.listFiles { file -> file.isFile }.orEmpty()
                .sortedByDescending { it.lastModified() }.take(count)
                .map { Photo(it.name, Uri.fromFile(it), it.absolutePath, it.length()) }
            Handler(Looper.getMainLooper()).post {
                if (photos.isEmpty()) callback.onCancel() else callback.onResult(ArrayList(photos), false)
            }
        }
    }
}
