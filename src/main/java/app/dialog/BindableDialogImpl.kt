/*
 * No-op subclass that BindableDialog.CREATOR builds when reading from a parcel. Its bindDialog
 * leaves the view, binding and dialog untouched.
 */
package app.dialog

import android.os.Parcel
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment

internal class BindableDialogImpl: BindableDialog<ViewDataBinding> {
    constructor(parcel: Parcel) : super(parcel)
    override fun bindDialog(dialogView: View, dialogBinding: ViewDataBinding, dialog: DialogFragment) {
    }
}
