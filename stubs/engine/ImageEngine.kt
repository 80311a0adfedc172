// Part of the EasyPhotos stand-in (the album is a device's photo picker, not served here; see
// stubs/com/huantansheng/easyphotos): the image loader the album is given.
package engine

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView

interface ImageEngine {
    fun loadBitmap(context: Context, uri: Uri, width: Int, height: Int): Bitmap

    fun loadGif(context: Context, gifUri: Uri, imageView: ImageView)

    fun loadImage(context: Context, uri: Uri, imageView: ImageView)

    fun loadGifAsBitmap(context: Context, gifUri: Uri, imageView: ImageView)
}
