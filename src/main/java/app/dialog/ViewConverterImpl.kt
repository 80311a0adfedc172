/*
 * Placeholder that ViewConverter restores to. Being internal, it can be obtained outside its
 * module only through ViewConverter.CREATOR.
 */
package app.dialog

import android.os.Parcel
import android.view.View
import androidx.fragment.app.DialogFragment

/**
 * What ViewConverter.CREATOR restores; bindDialog is empty.
 */
internal class ViewConverterImpl : ViewConverter {
    constructor(parcel: Parcel) : super(parcel)
    override fun bindDialog(dialogView: View, dialog: DialogFragment) {
    }
}
