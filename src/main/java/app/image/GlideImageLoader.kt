/*
 * Implements ImageEngine by handing each request to Glide: one blocking bitmap fetch and three
 * asynchronous loads straight into an ImageView.
 */
package app.image

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import engine.ImageEngine
import java.util.concurrent.ExecutionException

object GlideImageLoader : ImageEngine {
    @Throws(InterruptedException::class, ExecutionException::class)
    override fun loadBitmap(context: Context, uri: Uri, width: Int, height: Int): Bitmap {
        // get() blocks the caller until Glide finishes, so this needs a background thread; load
        // failures arrive wrapped in ExecutionException.
        return Glide.with(context).asBitmap().load(uri).submit(width, height).get()
    }

    override fun loadGif(context: Context, gifUri: Uri, imageView: ImageView) {
        Glide.with(context).asGif().load(gifUri).into(imageView)
    }

    override fun loadImage(context: Context, uri: Uri, imageView: ImageView) {
        Glide.with(context).load(uri).into(imageView)
    }

    override fun loadGifAsBitmap(context: Context, gifUri: Uri, imageView: ImageView) {
        // asBitmap decodes a single frame, so the GIF shows as a still image.
        Glide.with(context).asBitmap().load(gifUri).into(imageView)
    }
}
