/*
 * Loads images into an ImageView with Glide, after rewriting remote URLs for known hosts into
 * image-processing requests. Both entry points, the data-binding adapter and loadImageUrl, record
 * the requested URL as a view tag. They then either build a processed URL or, for an original-size
 * content/file URI, make a thumbnail in a main-scope coroutine and load its path only if the tag
 * still matches. Scaled loads use buildImageUrl and original loads use buildOssUrl. Pixel sizes
 * are dp times a scale clamped to 2..3, not the exact density.
 */
package app.image

import android.app.Activity
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.databinding.BindingAdapter
import app.util.saveWebpThumbnail
import com.ixsalio.android.live.R
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpFrameCacheStrategy
import com.bumptech.glide.integration.webp.decoder.WebpFrameLoader
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.target.Target
import java.net.URL
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * webp 缩放倍数(2~3 倍).
 * 例如: 取值为3.4f, 四舍五入为3, 实际取值则为3.
 */
private val densityScale by lazy {
    // Density is rounded, then clamped: 1.5 rounds to 2 and stays 2, 2.75 rounds to 3, and 4.0 is
    // capped at 3.
    max(
        2,
        min(
            Resources.getSystem().displayMetrics.density.roundToInt(),
            3
        )
    )
}

/**
 * With requireAll false, a layout may set any subset of these attributes; unset ones arrive as
 * null, 0f or false.
 */
@BindingAdapter(
    value = ["img_url", "img_w", "img_h", "img_original", "img_placeholder", "img_error"],
    requireAll = false
)
/**
 * Takes Drawable placeholders and loads through loadImageDrawables; otherwise it follows the same
 * flow as loadImageUrl.
 */
fun ImageView.bindImageUrl(
    url: String?,
    w: Float,
    h: Float,
    original: Boolean,
    placeholder: Drawable?,
    error: Drawable?
) {
    //判断是否被销毁
    if (context is Activity && (context as Activity).isDestroyed) return
    // The view's latest request: a local image written after a newer one is not shown.
    setTag(R.id.img_url, url)

    if (original) {
        // Only local content or file URIs take the thumbnail path; remote URLs in original mode go
        // to buildOssUrl instead.
        if (url != null && (url.startsWith("content") || url.startsWith("file"))) {
            //特殊处理 content和file类型的uri
            MainScope().launch {
                val uri = Uri.parse(url)
                // A non-positive size becomes Int.MAX_VALUE, so saveWebpThumbnail gets no bound on
                // that side; 100dp at scale 3 becomes 300.
                val width = if (w <= 0) {
                    Int.MAX_VALUE
                } else {
                    w.dpToPixels
                }
                val height = if (h <= 0) {
                    Int.MAX_VALUE
                } else {
                    h.dpToPixels
                }
                // A null result is replaced by an empty path, which is still handed to Glide.
                val imageUrl = saveWebpThumbnail(context, uri, width, height)?.absolutePath ?: ""
                // The thumbnail may finish late. If the activity is gone, or the view was rebound
                // to another URL meanwhile, the tag no longer equals url and the stale result is
                // dropped.
                if ((context as? Activity)?.isDestroyed == true || getTag(R.id.img_url) != url) return@launch
                loadImageDrawables(
                    this@bindImageUrl,
                    imageUrl,
                    original,
                    placeholder,
                    error
                )
            }
        } else {
            // Original remote images go through buildOssUrl, which matches hosts exactly and sends
            // only the width.
            val imageUrl = buildOssUrl(url, w, h)
            loadImageDrawables(this, imageUrl, original, placeholder, error)
        }
    } else {
        // Scaled loads use buildImageUrl, which matches hosts by substring and sends both sizes.
        val newUrl = buildImageUrl(url, w, h)
        loadImageDrawables(this, newUrl, original, placeholder, error)
    }

}

private fun loadImageDrawables(imageView: ImageView, url: String?, original: Boolean, placeholder: Drawable?, error: Drawable?) {
    // The frame cache option only affects animated WebP decoded by the WebP integration.
    val requestBuilder = Glide.with(imageView)
        .load(url)
        .placeholder(placeholder)
        .error(error)
        .set(WebpFrameLoader.FRAME_CACHE_STRATEGY, WebpFrameCacheStrategy.AUTO)
    // SIZE_ORIGINAL has Glide decode at the source size rather than the view's size; only
    // non-original loads fade in, over 150 ms.
    if (original) {
        requestBuilder
            .override(Target.SIZE_ORIGINAL)
    } else {
        requestBuilder
            .transition(DrawableTransitionOptions.withCrossFade(150))
    }
    requestBuilder.into(imageView)
}

/**
 * Like loadImageDrawables, but it takes resource ids, where 0 means none. It fades in only when
 * thumbnail is true, and original takes precedence over thumbnail.
 */
private fun loadWithGlide(
    imageView: ImageView, url: String?, original: Boolean,
    @DrawableRes placeholder: Int, @DrawableRes error: Int, thumbnail: Boolean
) {
    val requestBuilder = Glide.with(imageView)
        .load(url)
        .placeholder(placeholder)
        .error(error)
        .set(WebpFrameLoader.FRAME_CACHE_STRATEGY, WebpFrameCacheStrategy.AUTO)
    if (original) {
        requestBuilder
            .override(Target.SIZE_ORIGINAL)
    } else if (thumbnail) {
        requestBuilder
            .transition(DrawableTransitionOptions.withCrossFade(150))
    }
    requestBuilder.into(imageView)
}

/**
 * 如果是 oss 域名, 则拼接:"x-oss-process=image"
 * 1. w=0, h=0 则不缩放
 */
internal fun buildImageUrl(imageUrl: String?, width: Float, height: Float): String? {
    // Null, non-http (local) and already processed URLs pass through unchanged; the prefix check
    // also admits https.
    if (imageUrl == null || !imageUrl.startsWith("http") || imageUrl.contains("x-oss-process")) return imageUrl

    var buildImageUrl: String = imageUrl
    // A malformed URL makes this constructor throw, and nothing here catches it.
    val simpleUrl = URL(imageUrl)
    // Hosts match by case-insensitive substring, so any host that merely contains a listed name
    // also matches.
    val oss = ossHosts.find {
        simpleUrl.host.contains(it, ignoreCase = true)
    }
    if (oss != null) {
        if (imageUrl.contains("?x-oss-process")) return imageUrl
        // The rebuilt URL keeps only protocol, host and path, dropping any port, query and
        // fragment.
        buildImageUrl = buildString {
            append(simpleUrl.protocol)
            append("://")
            append(simpleUrl.host)
            append(simpleUrl.path)
            append("?x-oss-process=image")

            if (width > 0f || height > 0f) {
                val w = width.dpToPixels
                val h = height.dpToPixels
                append("/resize,m_fill,w_$w,h_$h")
            }
            append("/quality,q_70")
            append("/format,webp")
        }
    } else {
        val download = downloadHosts.find {
            simpleUrl.host.contains(it, ignoreCase = true)
        }
        if (download != null) {
            if (imageUrl.contains("!/")) return imageUrl
            buildImageUrl = buildString {
                append(simpleUrl.protocol)
                append("://")
                append(simpleUrl.host)
                append(simpleUrl.path)
                append("!")
                if (width > 0f || height > 0f) {
                    val w = width.dpToPixels
                    val h = height.dpToPixels
                    // At scale 3, 40x40 dp appends !/both/120x120/format/webp; with no size, only
                    // !/format/webp is appended.
                    append("/both/${w}x$h")
                }
                append("/format/webp")
            }
        }
    }
    // Hosts in neither list come back as given.
    return buildImageUrl
}

/**
 * Works like buildImageUrl, with three differences. Hosts must equal a listed name exactly and
 * case-sensitively. OSS resizing sends only the width, with m_mfit. Download hosts use fwfh2.
 */
internal fun buildOssUrl(imageUrl: String?, width: Float, height: Float): String? {
    if (imageUrl == null || !imageUrl.startsWith("http")) return imageUrl

    var buildImageUrl: String = imageUrl
    val simpleUrl = URL(imageUrl)
    val oss = ossHosts.find {
        simpleUrl.host == it
    }
    if (oss != null) {
        if (imageUrl.contains("?x-oss-process")) return imageUrl
        buildImageUrl = buildString {
            append(simpleUrl.protocol)
            append("://")
            append(simpleUrl.host)
            append(simpleUrl.path)
            append("?x-oss-process=image")

            // Height is ignored here: 120dp at scale 3 gives /resize,m_mfit,w_360, and a
            // non-positive width adds no resize step.
            if (width > 0f) {
                val w = width.dpToPixels
                append("/resize,m_mfit,w_$w")
            }
            append("/quality,q_70")
            append("/format,webp")
        }
    } else {
        val download = downloadHosts.find {
            simpleUrl.host == it
        }
        if (download != null) {
            if (imageUrl.contains("!/")) return imageUrl
            buildImageUrl = buildString {
                append(simpleUrl.protocol)
                append("://")
                append(simpleUrl.host)
                append(simpleUrl.path)
                append("!")
                if (width > 0f || height > 0f) {
                    val w = width.dpToPixels
                    val h = height.dpToPixels
                    // At scale 2, 100x0 dp gives !/fwfh2/200x0/format/webp.
                    append("/fwfh2/${w}x$h")
                }
                append("/format/webp")
            }
        }
    }
    return buildImageUrl
}

/**
 * 根据dp获取转化成 px 像素
 */
private val Float.dpToPixels: Int
    get() = (this * densityScale).toInt()

/**
 * 需要的图片的大小的dp值
 */
internal fun ImageView.loadImageUrl(
    url: String?,
    w: Float = 0f, // dp
    h: Float = 0f, // dp
    @DrawableRes placeholder: Int = 0,
    @DrawableRes error: Int = 0,
    original: Boolean = false,// 是否显示原图
    thumbnail: Boolean = true
) {
    //判断是否被销毁
    if (context is Activity && (context as Activity).isDestroyed) return
    // The view's latest request: a local image written after a newer one is not shown.
    setTag(R.id.img_url, url)

    // Same flow as bindImageUrl, with resource ids and the thumbnail flag passed on to
    // loadWithGlide.
    if (original) {
        if (url != null && (url.startsWith("content") || url.startsWith("file"))) {
            //特殊处理 content和file类型的uri
            MainScope().launch {
                val uri = Uri.parse(url)
                val width = if (w <= 0) {
                    Int.MAX_VALUE
                } else {
                    w.dpToPixels
                }
                val height = if (h <= 0) {
                    Int.MAX_VALUE
                } else {
                    h.dpToPixels
                }
                val imageUrl = saveWebpThumbnail(context, uri, width, height)?.absolutePath ?: ""
                // Same stale check as in bindImageUrl: a late thumbnail for an outdated tag or a
                // destroyed activity is not loaded.
                if ((context as? Activity)?.isDestroyed == true || getTag(R.id.img_url) != url) return@launch
                loadWithGlide(
                    this@loadImageUrl,
                    imageUrl,
                    original,
                    placeholder,
                    error,
                    thumbnail
                )
            }
        } else {
            val imageUrl = buildOssUrl(url, w, h)
            loadWithGlide(
                this,
                imageUrl,
                original,
                placeholder,
                error,
                thumbnail
            )
        }
    } else {
        // With the defaults w = h = 0, buildImageUrl adds no resize step and keeps only the
        // quality and format steps.
        val newUrl = buildImageUrl(url, w, h)
        loadWithGlide(
            this,
            newUrl,
            original,
            placeholder,
            error,
            thumbnail
        )
    }
}

/**
 * Compared by substring in buildImageUrl and by equality in buildOssUrl. It is checked before
 * downloadHosts, so a host matched here never gets the download rewrite.
 */
private val ossHosts = arrayOf(
    "idcard1.media-one.example",
    "idcard1test.media-one.example",
    "improd.media-one.example",
    "imtest.media-one.example",
    "img1.media-one.example",
    "img1test.media-one.example",
    "static.media-one.example",
    "statictest.media-one.example",
    "img.media-one.example",
    "idcard1.media-two.example",
    "idcard1test.media-two.example",
    "improd.media-two.example",
    "imtest.media-two.example",
    "img1.media-two.example",
    "img1test.media-two.example",
    "static.media-two.example",
    "statictest.media-two.example",
    "img.media-two.example"
)

/**
 * Consulted only when no OSS host matched; these hosts get the path-suffix form that starts with
 * an exclamation mark.
 */
private val downloadHosts = arrayOf(
    "download.media-one.example",
    "imgtest.media-one.example",
    "download.media-two.example",
    "imgtest.media-two.example"
)
