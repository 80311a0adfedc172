/*
 * Boolean MutableLiveData whose getValue returns false instead of null.
 */
package app.ui.common

import androidx.lifecycle.MutableLiveData

class BooleanLiveData(value: Boolean = false) : MutableLiveData<Boolean>(value) {
    override fun getValue(): Boolean = super.getValue() ?: false
}
