/*
 * Reads a Uri's MIME type through the app-wide content resolver and splits off its subtype.
 */
package app.util

import android.net.Uri
import app.base.AppContextHolder

/**
 * Uri的类型
 * @return String?：类型；null为不知道类型
 */
fun Uri.getMimeType(): String? {
    val contentResolver = AppContextHolder.context.contentResolver
    return contentResolver.getType(this)
}

/**
 * Uri的子类型
 */
fun Uri.getMimeSubtype(): String? {
    val type = getMimeType() ?: return null
    val types = type.split("/")
    // For "image/png" this returns "png"; a type with no slash gives null.
    if (types.size > 1) {
        return types[1]
    }
    return null
}
