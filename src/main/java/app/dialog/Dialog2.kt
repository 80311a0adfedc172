package app.dialog

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.DialogFragment

/**
 * Same pattern as BindableDialog without a binding: nothing is parcelled, so restoring always
 * yields DialogImpl.
 */
abstract class Dialog2 : Parcelable {

    constructor()

    constructor(parcel: Parcel) : this()

    abstract fun bindDialog(dialogView: View, dialog: DialogFragment)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {

    }

    companion object CREATOR : Parcelable.Creator<Dialog2> {
        override fun createFromParcel(parcel: Parcel): Dialog2 {
            // No data was written, so this cannot rebuild the original subclass.
            return DialogImpl(parcel)
        }

        override fun newArray(size: Int): Array<Dialog2?> {
            return arrayOfNulls(size)
        }
    }
}
