/*
 * Checks that buildImageUrl adds its resize suffix only for the one image host and only to URLs
 * without processing, and that loadImageUrl leaves the placeholder when a load fails.
 */
package app.image

import android.widget.ImageView
import com.ixsalio.android.live.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class ImageLoadTest {

    @Test
    fun resizeSuffixOnlyForOssHosts() {
        val oss = buildImageUrl("https://img1.media-one.example/a/b.jpg", 40f, 40f)!!
        // The backreference demands equal positive width and height, as 40 by 40 must convert to a
        // square size.
        assertTrue(oss, Regex("""https://img1\.media-one\.example/a/b\.jpg\?x-oss-process=image/resize,m_fill,w_([1-9]\d*),h_\1/quality,q_70/format,webp""").matches(oss))
        assertEquals("https://other.example/a.jpg", buildImageUrl("https://other.example/a.jpg", 40f, 40f))
        val processed = "https://img1.media-one.example/a.jpg?x-oss-process=image/quality,q_70"
        assertEquals(processed, buildImageUrl(processed, 40f, 40f))
    }

    @Test
    fun unreachableImageShowsThePlaceholder() {
        val view = ImageView(RuntimeEnvironment.getApplication())
        // Loopback port 9 serves no image, so the load fails and the placeholder is what gets
        // drawn.
        view.loadImageUrl("http://127.0.0.1:9/none.png", 40f, 40f, placeholder = R.drawable.place_holder_1x1)
        idleUntil { view.drawable != null }
        assertNotNull(view.drawable)
        assertTrue(view.drawable.intrinsicWidth > 0)
    }
}
