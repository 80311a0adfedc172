package app.dialog

import android.os.Parcel
import android.view.View
import androidx.fragment.app.DialogFragment

/**
 * What Dialog2.CREATOR restores; bindDialog is empty.
 */
internal class DialogImpl : Dialog2 {
    constructor(parcel: Parcel) : super(parcel)
    override fun bindDialog(dialogView: View, dialog: DialogFragment) {
    }
}
