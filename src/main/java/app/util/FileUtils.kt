/*
 * Provides three helpers: finding a cache directory, hashing a file with MD5, and making a short
 * id from a timestamp. The cache directory is looked up again on every access. It prefers the
 * app's external cache directory and uses the internal one when that is null, then creates the
 * chosen directory if it is missing. computeMd5 streams the file through a MessageDigest and turns
 * the digest into fixed-width hex. Every caught error gives an empty string.
 */
package app.util

import app.base.AppContextHolder
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.RandomAccessFile
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.UUID

object FileUtils {
    private val separator = File.separator

    val cacheDirectory: File get() {
        val externalCacheDir: File? = AppContextHolder.context.externalCacheDir

        var cacheDirectory: File = externalCacheDir ?: AppContextHolder.context.cacheDir

        if (!cacheDirectory.exists()) {
            cacheDirectory.mkdirs()
        }

        return cacheDirectory
    }

    // Returns the file's MD5 as 32 hex digits, or an empty string if it cannot be computed
    fun computeMd5(file: File?): String {
        if (file == null || !file.exists()) {
            return ""
        }

        var digest: MessageDigest?
        var raf: RandomAccessFile? = null

        try {
            digest = MessageDigest.getInstance("MD5")
            raf = RandomAccessFile(file, "r")
            // The file is read in 10 MB chunks, so large files are hashed without loading them
            // whole.
            val buffer = ByteArray(1024 * 1024 * 10)
            var len: Int

            while ((raf.read(buffer).also { len = it }) != -1) {
                digest.update(buffer, 0, len)
            }

            val md5 = digest.digest()
            // Signum 1 makes the digest a non-negative number, so toString(16) gives no minus
            // sign. Leading zero nibbles are dropped, though: a digest starting with byte 0x0a
            // gives 31 digits, and the loop below pads them back to 32.
            val bi = BigInteger(1, md5)

            var fileMD5: String = bi.toString(16)

            while (fileMD5.length < 32) {
                fileMD5 = "0$fileMD5"
            }

            return fileMD5
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // The file is closed on every path, whether hashing succeeded or threw.
            try {
                raf?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        // Reached only after one of the caught exceptions.
        return ""
    }

    fun generateUniqueId(): String {
        val timestamp = System.currentTimeMillis()
        val uuid = UUID.randomUUID().toString()
        // A call gives something like "1234567890123-a1b2". Two ids made in the same millisecond
        // differ only by the last 4 hex characters of a random UUID.
        return "$timestamp-${uuid.takeLast(4)}"
    }
}
