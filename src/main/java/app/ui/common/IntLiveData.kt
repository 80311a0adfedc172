/*
 * Int MutableLiveData whose getValue returns 0 instead of null.
 */
package app.ui.common

import androidx.lifecycle.MutableLiveData

class IntLiveData(value: Int = 0) : MutableLiveData<Int>(value) {
    override fun getValue(): Int = super.getValue() ?: 0
}
