/*
 * Builds the settings screen: it shows whether notifications are on, and it wires one click
 * listener to each row for notification settings, about-us, privacy policy, a phone call, clearing
 * the cache and logging out. Each listener holds the fragment and reaches back into it for its
 * activity, nav controller, child fragment manager or view model. Each listener also drops clicks
 * that come too close together. Cache clearing and logout first ask for confirmation in a dialog,
 * and the work runs only from that dialog's confirm callback.
 */
package com.ixsalio.android.live.ui.mine

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import app.base.BindingFragment
import app.base.DefaultErrorViewModel
import app.databinding.MultiFrameBaseBinding
import app.feature.DialogFactory
import app.feature.NotificationHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.session.LoginManager
import navigation.SettingNavigation
import app.util.AppUtils
import app.util.CommonUtils
import app.util.navigateWithDirections
import com.ixsalio.android.live.R
import com.ixsalio.android.live.ui.SimpleWebFragment
import com.ixsalio.android.live.ui.login.LoginFragment

class SettingFragment : BindingFragment<MultiFrameBaseBinding, DefaultErrorViewModel>() {

    companion object {

        /**
         * Does nothing when the controller is null, so callers can pass a nav controller that may
         * be absent.
         */
        fun navigate(controller: NavController?) {
            controller ?: return
            controller.navigateWithDirections(SettingNavigation.settingsDirections())
        }
    }

    /**
     * Scoped to this fragment; the cache listener calls its showLoading and hideLoading to show
     * progress around the delete.
     */
    override val viewModel: DefaultErrorViewModel by viewModels()

    /**
     * Listeners are created once per view setup, so each button's debounce timestamp lives as long
     * as that view.
     */
    override fun setupView(savedInstanceState: Bundle?) {
        with(requireBinding()) {
            btnMsgAlert.setOnClickListener(MsgAlertClickListener(fragment = this@SettingFragment))
            btnAboutUs.setOnClickListener(AboutUsClickListener(fragment = this@SettingFragment))
            btnPrivacyPolicy.setOnClickListener(
                PrivacyPolicyClickListener(
                    fragment = this@SettingFragment
                )
            )
            btnContactUs.setOnClickListener(ContactUsClickListener(fragment = this@SettingFragment))
            btnCleanCache.setOnClickListener(CleanCacheClickListener(fragment = this@SettingFragment))
            btnMsgAlert.setOnClickListener(MsgAlertClickListener(fragment = this@SettingFragment))
            btnAboutUs.setOnClickListener(AboutUsClickListener(fragment = this@SettingFragment))
            btnPrivacyPolicy.setOnClickListener(PrivacyPolicyClickListener(fragment = this@SettingFragment))
            btnContactUs.setOnClickListener(ContactUsClickListener(fragment = this@SettingFragment))
            btnCleanCache.setOnClickListener(CleanCacheClickListener(fragment = this@SettingFragment))
            tvLogout.setOnClickListener(LogoutClickListener(fragment = this@SettingFragment))
        }
    }

    override val layoutRes: Int = R.layout.fragment_settings

    /**
     * The status is read in onResume rather than setupView, so the subtitle updates when the user
     * returns from the system notification settings.
     */
    override fun onResume() {
        super.onResume()
        val enable = NotificationHelper.isNotificationEnabled()
        requireBinding().subtitleText.text = if (enable) "已开启" else "已关闭"
    }

    /**
     * The listener classes below share the same debounce. A click is handled only if more than
     * delayMillis has passed since the last accepted one. With the default 500 ms, a click at 300
     * ms after an accepted one is ignored, and one at 600 ms goes through.
     */
    class MsgAlertClickListener(
        private val delayMillis: Long = 500L,
        private val anchor: View? = null,
        private val fragment: SettingFragment,
    ) : View.OnClickListener {

        /**
         * Starts at 0, so the first click always passes, because the current epoch time is far
         * above delayMillis.
         */
        private var lastClickTime: Long = 0L

        override fun onClick(view: View) {
            val now = System.currentTimeMillis()
            if (now - lastClickTime > delayMillis) {
                lastClickTime = now
                NotificationHelper.openNotificationSettings(fragment.requireActivity())
            }
        }
    }

    class AboutUsClickListener(
        private val delayMillis: Long = 500L,
        private val anchor: View? = null,
        private val fragment: SettingFragment,
    ) : View.OnClickListener {

        private var lastClickTime: Long = 0L

        override fun onClick(view: View) {
            val now = System.currentTimeMillis()
            if (now - lastClickTime > delayMillis) {
                lastClickTime = now
                // Passes the fragment's nav controller; AboutUsFragment.navigate handles where the
                // screen goes.
                AboutUsFragment.navigate(fragment.navController)
            }
        }
    }

    class PrivacyPolicyClickListener(
        private val delayMillis: Long = 500L,
        private val anchor: View? = null,
        private val fragment: SettingFragment,
    ) : View.OnClickListener {

        private var lastClickTime: Long = 0L

        override fun onClick(view: View) {
            val now = System.currentTimeMillis()
            if (now - lastClickTime > delayMillis) {
                lastClickTime = now
                SimpleWebFragment.openPrivacyPolicy(fragment.navController)
            }
        }
    }

    class ContactUsClickListener(
        private val delayMillis: Long = 500L,
        private val anchor: View? = null,
        private val fragment: SettingFragment,
    ) : View.OnClickListener {

        private var lastClickTime: Long = 0L

        override fun onClick(view: View) {
            val now = System.currentTimeMillis()
            if (now - lastClickTime > delayMillis) {
                lastClickTime = now
                // context is null once the fragment is detached, and then the call is skipped.
                fragment.context?.let {
                    with(CommonUtils) { it.dial(tel = "010-00000000") }
                }
            }
        }
    }

    class CleanCacheClickListener(
        private val delayMillis: Long = 500L,
        private val anchor: View? = null,
        private val fragment: SettingFragment,
    ) : View.OnClickListener {

        private var lastClickTime: Long = 0L

        override fun onClick(view: View) {
            val now = System.currentTimeMillis()
            if (now - lastClickTime > delayMillis) {
                lastClickTime = now
                // The confirm callback runs later, when the user taps confirm, and launches its
                // work in the fragment's lifecycleScope, so leaving the screen cancels that work.
                val dialogFragment = DialogFactory.createConfirmDialog(
                    title = fragment.getString(R.string.app_clean_cache),
                    content = fragment.getString(R.string.app_clean_cache_hint),
                    cancelText = "取消",
                    confirmText = "确定",
                    onClickConfirm = { _, dialog ->
                        dialog.dismiss()
                        fragment.lifecycleScope.launch {
                            fragment.viewModel.showLoading(message = "正在清除缓存...")
                            // Both deletes run on the IO dispatcher so the file walk does not
                            // block the main thread; requireActivity is still read inside that
                            // block.
                            val result = withContext(Dispatchers.IO) {
                                // 清除外部缓存
                                val externalCacheDir = fragment.requireActivity().externalCacheDir
                                // A null external cache dir counts as success, so a device with no
                                // external storage can still report success.
                                var result = externalCacheDir?.deleteRecursively() ?: true
                                // 清除内部缓存
                                result = (fragment.requireActivity().cacheDir?.deleteRecursively() ?: true) && result
                                result
                            }
                            // Runs back on the lifecycleScope's dispatcher after withContext
                            // returns, before the toast.
                            fragment.viewModel.hideLoading()
                            if (result) {
                                AppUtils.showToast(text = "清除缓存成功")
                            } else {
                                AppUtils.showToast(text = "清除缓存失败")
                            }
                        }
                    }
                )
                // showNow adds the dialog to the child fragment manager at once rather than
                // through a queued transaction.
                dialogFragment.showNow(fragment.childFragmentManager)
            }
        }
    }

    class LogoutClickListener(
        private val delayMillis: Long = 500L,
        private val anchor: View? = null,
        private val fragment: SettingFragment,
    ) : View.OnClickListener {

        private var lastClickTime: Long = 0L

        override fun onClick(view: View) {
            val now = System.currentTimeMillis()
            if (now - lastClickTime > delayMillis) {
                lastClickTime = now
                // Logout and navigation happen only on confirm. Cancel just closes the dialog and
                // leaves the session as it is.
                val dialogFragment = DialogFactory.createConfirmDialog(
                    title = "退出登录",
                    content = "确定退出登录吗？",
                    cancelText = "取消",
                    confirmText = "确定",
                    onClickConfirm = { _, dialog ->
                        dialog.dismiss()
                        // 清除登录数据
                        LoginManager.logout()
                        // 跳转到登录界面
                        LoginFragment.navigateToLogin(fragment.navController)
                    }
                )
                // Uses the child fragment manager, so the dialog is tied to this fragment's
                // lifecycle.
                dialogFragment.showNow(fragment.childFragmentManager)
            }
        }
    }
}
