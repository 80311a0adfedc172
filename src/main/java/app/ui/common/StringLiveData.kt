/*
 * String MutableLiveData whose getValue returns an empty string instead of null.
 */
package app.ui.common

import androidx.lifecycle.MutableLiveData

class StringLiveData(value: String = "") : MutableLiveData<String>(value) {
    override fun getValue(): String = super.getValue() ?: ""
}
