/*
 * Binds the loading dialog: writes the message into its loading_message text and lets the back key
 * dismiss the dialog fragment.
 */
package com.solbebex.baselib.ui

import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.dialog.ViewConverter
import com.solbebex.baselib.R

class LoadingDialogListener(private val message: String) : ViewConverter() {
    override fun bindDialog(dialogView: View, dialog: DialogFragment) {
        dialogView.findViewById<TextView>(R.id.loading_message).text = message
        // If the fragment has no dialog yet, the safe call skips this and no key listener is set.
        dialog.dialog?.setOnKeyListener { dialogInterface, keyCode, event ->
            onDismissKey(dialog, dialogInterface, keyCode, event)
        }
    }

    companion object {
        fun onDismissKey(
            dialog: DialogFragment,
            dialogInterface: DialogInterface,
            keyCode: Int,
            event: KeyEvent?
        ): Boolean {
            // Only the back key is consumed, and it dismisses the dialog; any other key returns
            // false so the dialog handles it normally.
            return if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss()
                true
            } else {
                false
            }
        }
    }
}
