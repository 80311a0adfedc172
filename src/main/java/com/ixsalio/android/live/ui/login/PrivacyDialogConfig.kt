/*
 * Binds the privacy dialog layout. It caps the scroll area height, shows the spanned text with
 * working links, and wires the two buttons.
 */
package com.ixsalio.android.live.ui.login

import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.analytics.SensorsLoginHelper
import app.dialog.ViewConverter
import app.session.DataCollectionSwitch
import app.util.AppUtils
import com.solbebex.baselib.widget.scrollview.MaxHeightScrollView
import com.ixsalio.android.live.App
import com.ixsalio.android.live.R

class PrivacyDialogConfig(private val spannable: SpannableString, private val fragment: LoginFragment) : ViewConverter(){
    override fun bindDialog(dialogView: View, dialog: DialogFragment) {
        val scrollView = dialogView.findViewById<MaxHeightScrollView>(R.id.dialog_layout_scroll)
        // Caps the scroll area at three fifths of the screen height; for example, a 2400 px screen
        // gives 1440.
        scrollView.setMaxHeight(AppUtils.getScreenHeight() * 3 / 5)
        val contentView = dialogView.findViewById<TextView>(R.id.dialog_layout_tv_content)
        // 使内容中的链接可以点击
        contentView.movementMethod = LinkMovementMethod.getInstance()
        contentView.text = spannable

        val dialogLayoutBtnAgree = dialogView.findViewById<TextView>(R.id.dialog_layout_btn_agree)
        dialogLayoutBtnAgree.setOnClickListener {
            // 同意后相关数据收集事宜
            DataCollectionSwitch.isFirstOpen = false
            App.instance.initPush()
            SensorsLoginHelper.enableDataCollect()
            dialog.dismiss()
        }
        val dialogLayoutBtnDisagree =
            dialogView.findViewById<TextView>(R.id.dialog_layout_btn_disagree)
        dialogLayoutBtnDisagree.setOnClickListener {
            // Declining finishes only the host activity, whereas the login screen's back actions
            // use finishAffinity.
            fragment.requireActivity().finish()
        }
    }

}
