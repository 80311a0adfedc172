// Stand-in for Tencent MMKV (com.tencent:mmkv), whose native library cannot load on the JVM: the
// members KvStore calls, kept in SharedPreferences so values survive a restart of the app.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64

class MMKV private constructor(private val mmapID: String) {
    private val prefs: SharedPreferences
        get() = context.getSharedPreferences("mmkv_$mmapID", Context.MODE_PRIVATE)

    fun encode(key: String, value: Long) = prefs.edit().putLong(key, value).commit()
    fun encode(key: String, value: String) = prefs.edit().putString(key, value).commit()
    fun encode(key: String, value: Int) = prefs.edit().putInt(key, value).commit()
    fun encode(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).commit()
    fun encode(key: String, value: Float) = prefs.edit().putFloat(key, value).commit()
    fun encode(key: String, value: ByteArray) =
        prefs.edit().putString(key, Base64.encodeToString(value, Base64.NO_WRAP)).commit()

    fun decodeLong(key: String, defaultValue: Long) = prefs.getLong(key, defaultValue)
    fun decodeString(key: String, defaultValue: String): String =
        prefs.getString(key, defaultValue) ?: defaultValue
    fun decodeInt(key: String, defaultValue: Int) = prefs.getInt(key, defaultValue)
    fun decodeBool(key: String, defaultValue: Boolean) = prefs.getBoolean(key, defaultValue)
    fun decodeFloat(key: String, defaultValue: Float) = prefs.getFloat(key, defaultValue)
    fun decodeBytes(key: String, defaultValue: ByteArray): ByteArray =
        prefs.getString(key, null)?.let { Base64.decode(it, Base64.NO_WRAP) } ?: defaultValue

    fun clearAll() {
        prefs.edit().clear().commit()
    }

    companion object {
        const val MULTI_PROCESS_MODE = 2
        private lateinit var context: Context

        @JvmStatic
        fun initialize(context: Context): String {
            this.context = context.applicationContext
            return context.filesDir.absolutePath + "/mmkv"
        }

        /**
         * The mode argument is ignored in this stub: every ID opens one private SharedPreferences
         * file, which does not keep separate processes in step. MMKV, given MULTI_PROCESS_MODE,
         * shares the store across processes.
         */
        @JvmStatic
        fun mmkvWithID(mmapID: String, mode: Int): MMKV = MMKV(mmapID)
    }
}
