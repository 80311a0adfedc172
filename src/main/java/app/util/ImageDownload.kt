/*
 * Turns content URIs and remote URLs into files in FileUtils.cacheDirectory, doing blocking work
 * on the IO or Default dispatcher. downloadCompressed and saveWebpThumbnail first copy the URI's
 * bytes with downloadUriToFile, then pass that copy to Compressor with a target file named from a
 * unique id. downloadCompressed skips compression for GIFs and for files that are already small.
 * downloadBitmapToJpeg loads a URL through Glide via downloadAsBitmap and writes the result with
 * saveBitmapAsJpeg. Failures are printed and returned as null, except in saveBitmapAsJpeg, which
 * returns its File directly.
 */
package app.util

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import com.bumptech.glide.Glide
import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.Compression
import id.zelory.compressor.constraint.SizeConstraint
import id.zelory.compressor.constraint.default
import id.zelory.compressor.constraint.destination
import id.zelory.compressor.constraint.format
import id.zelory.compressor.constraint.resolution
import id.zelory.compressor.saveBitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Locale

/**
 * minSize is in kilobytes and is used as minSize * 1024 bytes, so the default of 10240 means
 * 10,485,760 bytes (10 MB).
 */
suspend fun downloadCompressed(
    context: Context,
    uri: Uri,
    minSize: Long = 10240L,
    width: Int = -1,
    height: Int = -1
): File? {
    return withContext(Dispatchers.IO) {
        try {
            val mimeSubtype = uri.getMimeSubtype() ?: "jpeg"
            // Any subtype other than gif, such as png or webp, gets the jpeg suffix, and the
            // compressed output below is always encoded as JPEG.
            val fileSuffix = if (mimeSubtype.lowercase(Locale.getDefault()) == "gif") "gif" else "jpeg"
            // The name embeds minSize, giving for example "<id>-10240.jpeg".
            val compressedName = FileUtils.generateUniqueId() + "-" + minSize + '.' + fileSuffix
            val file = File(FileUtils.cacheDirectory, compressedName)
            if (file.exists())
                file.delete()

            val sourceFile = downloadUriToFile(context, uri)
            if (sourceFile == null) {
                AppUtils.showToast("图片不存在")
                return@withContext null
            }

            if (fileSuffix == "gif") {
                return@withContext sourceFile
            }
            // A source at or below the limit is returned as the raw copy, so the caller may get a
            // file with the URI's own extension rather than .jpeg.
            if (sourceFile.length() <= minSize * 1024) {
                return@withContext sourceFile
            }


            Compressor.compress(context, sourceFile) {
                destination(File(FileUtils.cacheDirectory, compressedName))
                // The resolution is applied only when both values are positive; the -1 defaults
                // keep the source dimensions.
                if (width > 0 && height > 0) {
                    resolution(width, height)
                }
                format(Bitmap.CompressFormat.JPEG)
                // The byte limit, 100 and 1 are passed in that order to SizeConstraint through
                // applyCompressOptions' size, maxHeight and quality parameters.
                applyCompressOptions(minSize * 1024, maxHeight = 100, quality = 1)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }


}

suspend fun saveWebpThumbnail(
    context: Context,
    uri: Uri,
    width: Int,
    height: Int
): File? {
    return withContext(Dispatchers.IO) {
        try {
            val compressedName =
                FileUtils.generateUniqueId() + "-" + width + 'x' + height + '.' + "webp"
            val file = File(FileUtils.cacheDirectory, compressedName)
            if (file.exists())
                file.delete()

            // A failed copy returns null here without the toast that downloadCompressed shows.
            val sourceFile = downloadUriToFile(context, uri) ?: return@withContext null

            Compressor.compress(context, sourceFile) {
                // On API 30 and later, WEBP_LOSSY is chosen because plain WEBP is deprecated from
                // that level on.
                default(
                    width,
                    height,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                        Bitmap.CompressFormat.WEBP_LOSSY else Bitmap.CompressFormat.WEBP
                )
                destination(file)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

}


/**
 * save uri to cacheDir file
 * auto match mime getMimeSubtype
 * @return the saved file
 * */
suspend fun downloadUriToFile(
    context: Context,
    uri: Uri
): File? {

    return withContext(Dispatchers.IO) {

        val originName =
            FileUtils.generateUniqueId() + "." + (uri.getMimeSubtype() ?: "jpeg")
        val file = File(FileUtils.cacheDirectory, originName)
        // An existing file with this name is returned as it is, without copying the URI again.
        if (file.exists())
            return@withContext file


        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null
        var result: File? = null
        try {
            // If openInputStream returns null, the target file is still created but result stays
            // null, so the caller receives null.
            inputStream = context.contentResolver.openInputStream(uri)
            outputStream = FileOutputStream(file)
            if (inputStream != null) {
                inputStream.copyTo(outputStream)
                outputStream.flush()
                result = file
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // Both streams are closed in finally, whether the copy succeeded or threw.
            inputStream?.close()
            outputStream?.close()
        }

        result

    }

}


/**
 * load remote img as bitmap
 * @return the bitmap, or null on failure
 * */
suspend fun downloadAsBitmap(
    context: Context,
    url: String,
    width: Int,
    height: Int
): Bitmap? {
    // submit().get() blocks its thread until Glide finishes, so the load runs on Default and never
    // on the caller's thread.
    return withContext(Dispatchers.Default) {
        try {
            Glide.with(context)
                .asBitmap()
                .let { if (width != 0 && height != 0) it.override(width, height) else it }
                .load(url)
                .submit()
                .get()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}

suspend fun downloadBitmapToJpeg(
    context: Context,
    url: String,
    width: Int,
    height: Int
): File? {

    return withContext(Dispatchers.IO) {
        // A failed load returns null before any file is written.
        val bitmap = downloadAsBitmap(context, url, width, height) ?: return@withContext null
        saveBitmapAsJpeg(bitmap)
    }

}


suspend fun saveBitmapAsJpeg(bitmap: Bitmap): File {

    return withContext(Dispatchers.IO) {
        val file = File(FileUtils.cacheDirectory,  FileUtils.generateUniqueId() + ".jpg")
        // The bitmap is written as JPEG at quality 98 out of 100.
        saveBitmap(bitmap, file, Bitmap.CompressFormat.JPEG, 98)
        file
    }
}


/**
 * adds a size constraint to the compression
 * */
fun Compression.applyCompressOptions(size: Long, maxWidth: Int = 10, maxHeight: Int = 10, quality: Int = 10) {
    constraint(SizeConstraint(size, maxWidth, maxHeight, quality))
}
