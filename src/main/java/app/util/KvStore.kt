/*
 * Keeps two multi-process MMKV stores, one for shared data and one for the current user, behind
 * typed save and read helpers. The save methods pick the encode overload from the value's runtime
 * type. The read methods pick the decode call from the default's runtime type. Only Long, String,
 * Int, Boolean, Float and ByteArray are accepted; any other type, or a null value or default,
 * throws IllegalArgumentException.
 */
package app.util

import com.tencent.mmkv.MMKV

object KvStore {
    /**
     * Both stores open in MULTI_PROCESS_MODE, so other processes of the app can use the same data.
     */
    private val commonStore = MMKV.mmkvWithID("app_common", MMKV.MULTI_PROCESS_MODE)
    private val userStore: MMKV = MMKV.mmkvWithID("app_user", MMKV.MULTI_PROCESS_MODE)

    //存储所有公用的独立储存数据
    fun <T> saveToCommon(name: String, param: T): Boolean {
        return if (param is Long) commonStore.encode(name, param)
        else if (param is String) commonStore.encode(name, param)
        else if (param is Int) commonStore.encode(name, param)
        else if (param is Boolean) commonStore.encode(name, param)
        else if (param is Float) commonStore.encode(name, param)
        else if (param is ByteArray) commonStore.encode(name, param)
        else throw IllegalArgumentException("SHaredPreferences can't be save this type")
    }
    //存储当前用户的独立储存数据
    fun <T> saveToUser(name: String, param: T): Boolean {
        return if (param is Long) userStore.encode(name, param)
        else if (param is String) userStore.encode(name, param)
        else if (param is Int) userStore.encode(name, param)
        else if (param is Boolean) userStore.encode(name, param)
        else if (param is Float) userStore.encode(name, param)
        else if (param is ByteArray) userStore.encode(name, param)
        else throw IllegalArgumentException("SHaredPreferences can't be save this type")
    }

    fun <T> getFromCommon(name: String, default: T): T {
        // The default's type decides how the stored value is read, so a key saved as Int but read
        // with a Long default goes through decodeLong; save and read must agree on the type.
        val res: Any = if (default is Long) commonStore.decodeLong(name, default)
        else if (default is String) commonStore.decodeString(name, default)
        else if (default is Int) commonStore.decodeInt(name, default)
        else if (default is Boolean) commonStore.decodeBool(name, default)
        else if (default is Float) commonStore.decodeFloat(name, default)
        else if (default is ByteArray) commonStore.decodeBytes(name, default)
        else throw IllegalArgumentException("SHaredPreferences can't be get this type")
        return res as T
    }
    /**
     * Gives callers direct access to the user store for operations the typed helpers do not offer.
     */
    fun getUserStore(): MMKV = userStore
    fun <T> getFromUser(name: String, default: T): T {
        val res: Any = if (default is Long) userStore.decodeLong(name, default)
        else if (default is String) userStore.decodeString(name, default)
        else if (default is Int) userStore.decodeInt(name, default)
        else if (default is Boolean) userStore.decodeBool(name, default)
        else if (default is Float) userStore.decodeFloat(name, default)
        else if (default is ByteArray) userStore.decodeBytes(name, default)
        else throw IllegalArgumentException("SHaredPreferences can't be get this type")
        return res as T
    }
}
