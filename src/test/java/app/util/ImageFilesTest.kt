/*
 * Checks the image helpers against real bitmaps under Robolectric's native graphics: saving a
 * bitmap as JPEG, recompressing it, downloading a server image into a JPEG, and uploading through
 * the test server's OSS path. Each test builds its own bitmap and writes it through a helper. It
 * then reads the result back with bounds-only decoding to compare sizes, or looks up the stored
 * bytes on the server.
 */
package app.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import app.image.uploadImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import testing.EndOfTest
import testing.TestServer
import testing.idleUntil
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageFilesTest {

    @get:Rule
    val end = EndOfTest()

    @Test
    fun savedJpegKeepsItsSizeAndACompressedCopyIsSmaller() = runBlocking {
        // The fixed seed 7 gives the same noise on every run, and random pixels compress poorly,
        // so the saved JPEG is large.
        val random = Random(7)
        val bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888)
        for (x in 0 until 600) for (y in 0 until 400) bitmap.setPixel(x, y, Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)))

        val jpeg = saveBitmapAsJpeg(bitmap)
        // inJustDecodeBounds reads only the dimensions, without allocating pixels.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(jpeg.path, bounds)
        assertEquals(600 to 400, bounds.outWidth to bounds.outHeight)

        // The compressed copy must be non-empty and strictly smaller than the source JPEG.
        val compressed = downloadCompressed(RuntimeEnvironment.getApplication(), Uri.fromFile(jpeg), minSize = 1L)!!
        assertTrue(compressed.length() in 1 until jpeg.length())
    }

    @Test
    fun imageFromTheServerLandsAsAJpegOfItsSize() {
        val server = TestServer.start()
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        server.files["img/shop.png"] = png.toByteArray()
        @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
        val download = GlobalScope.async(Dispatchers.IO) { downloadBitmapToJpeg(RuntimeEnvironment.getApplication(), server.baseUrl + "img/shop.png", 0, 0) }
        idleUntil { download.isCompleted }
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(download.getCompleted()!!.path, bounds)
        // The PNG was 300 x 200, and with 0, 0 passed as size arguments the JPEG must keep that
        // size.
        assertEquals(300 to 200, bounds.outWidth to bounds.outHeight)
    }

    @Test
    fun uploadPutsTheImageToTheServerThroughOss() = runBlocking {
        val server = TestServer.start()
        TestServer.signIn()
        val jpeg = saveBitmapAsJpeg(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888))
        // The returned URL is turned into a path, and its leading slash is removed so it can key
        // server.files.
        val path = uploadImage("live_cover", Uri.fromFile(jpeg)).urlToPath()!!.removePrefix("/")
        assertTrue(path.startsWith("live_cover/"))
        assertTrue(server.files[path]!!.isNotEmpty())

        // An upload domain given with its scheme gives the same kind of address.
        server.ossDomain = "https://" + server.ossDomain
        val again = uploadImage("live_cover", Uri.fromFile(jpeg)).urlToPath()!!.removePrefix("/")
        // The second upload is stored under its own path and must also hold bytes.
        assertTrue(server.files[again]!!.isNotEmpty())
    }
}
