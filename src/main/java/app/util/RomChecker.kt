package app.util

import android.os.Build

/**
 * The phone maker's system, read from the build's manufacturer and brand.
 */
object RomChecker {
    private fun maker(): String = (Build.MANUFACTURER + " " + Build.BRAND).lowercase()

    fun isHuawei(): Boolean = maker().contains("huawei")

    fun isXiaomi(): Boolean = maker().let { it.contains("xiaomi") || it.contains("redmi") }

    fun isOppo(): Boolean = maker().let { it.contains("oppo") || it.contains("realme") || it.contains("oneplus") }

    fun isVivo(): Boolean = maker().contains("vivo")

    fun isHonor(): Boolean = maker().contains("honor")
}
