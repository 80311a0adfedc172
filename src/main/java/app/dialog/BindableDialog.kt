/*
 * Defines an abstract, parcelable callback that receives a dialog's inflated view, its data
 * binding and the hosting DialogFragment. No state is written to the parcel, so restoring through
 * CREATOR always yields a BindableDialogImpl, whose bindDialog does nothing.
 */
package app.dialog

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment

abstract class BindableDialog<D : ViewDataBinding> : Parcelable {

    constructor()

    constructor(parcel: Parcel) : this()

    abstract fun bindDialog(dialogView: View, dialogBinding: D, dialog: DialogFragment)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {

    }

    companion object CREATOR : Parcelable.Creator<BindableDialog<ViewDataBinding>> {
        override fun createFromParcel(parcel: Parcel): BindableDialog<ViewDataBinding> {
            return BindableDialogImpl(parcel)
        }

        override fun newArray(size: Int): Array<BindableDialog<ViewDataBinding>?> {
            return arrayOfNulls(size)
        }
    }
}
