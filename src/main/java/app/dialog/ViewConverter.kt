/*
 * Abstract parcelable callback that receives a dialog's inflated view and the hosting
 * DialogFragment, for dialogs that have no data binding.
 */
package app.dialog

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.DialogFragment

/**
 * Same pattern as BindableDialog without a binding: nothing is parcelled, so restoring always
 * yields ViewConverterImpl.
 */
abstract class ViewConverter : Parcelable {

    constructor()

    /**
     * Reads nothing from the parcel, which matches writeToParcel writing nothing.
     */
    constructor(parcel: Parcel) : this()

    abstract fun bindDialog(dialogView: View, dialog: DialogFragment)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {

    }

    /**
     * Named CREATOR so the Parcelable machinery can find it. newArray returns a null-filled array
     * of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<ViewConverter> {
        override fun createFromParcel(parcel: Parcel): ViewConverter {
            return ViewConverterImpl(parcel)
        }

        override fun newArray(size: Int): Array<ViewConverter?> {
            return arrayOfNulls(size)
        }
    }
}
