/*
 * Reads and writes app-wide flags and push registration values in the common key-value store, and
 * limits the update notice to once per day.
 */
package app.session

import app.util.KvStore

object DataCollectionSwitch {
    /**
     * Reads true until something stores false.
     */
    var isFirstOpen: Boolean
        get() = KvStore.getFromCommon("sp_key_first_open", true)
        set(firstOpen) { KvStore.saveToCommon("sp_key_first_open", firstOpen) }

    fun setPushRegId(pushRegId: String) {
        KvStore.saveToCommon("sp_key_current_push_reg_id", pushRegId)
    }

    fun setPushManufacturer(pushManufacturer: Int) {
        KvStore.saveToCommon("sp_key_current_push_manufacturer", pushManufacturer)
    }

    val isUpdateNotifyDue: Boolean
        get() {
            val key = "SP_KEY_PREV_UPDATE_NOTIFY_TIME"
            val prevUpdateNotifyTime: Long = KvStore.getFromCommon(key, 0L)
            val currentTime = System.currentTimeMillis()
            // The limit is 24 × 3600 × 1000 = 86,400,000 ms. With the default of 0 the first read
            // is due, and a true result stamps now, so reads within the next day return false.
            return if (currentTime - prevUpdateNotifyTime > 24 * 3600 * 1000L) {
                // 至少间隔1天才 show update notification view
                KvStore.saveToCommon(key, currentTime)
                true
            } else false
        }
}
