/*
 * Hosts the navigation graph and reacts to app-wide events: a forced logout broadcast, keyboard
 * height changes, update results and taps on push notifications. Push data arrives through start,
 * through channel extras or intent data, and through onNewIntent. handleIntent picks the source,
 * and handlePushExtras turns a code into a navigation. Each handler removes the extras it read
 * from the Intent, so the same Intent is not acted on twice. The loggingOut flag limits the logout
 * flow to one dialog until the user confirms it.
 */
package com.ixsalio.android.live.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.findNavController
import cn.jpush.android.api.JPushInterface
import com.jeremyliao.liveeventbus.LiveEventBus
import com.solbebex.baselib.utils.loggger.LogKit
import com.ixsalio.android.live.App
import com.ixsalio.android.live.R
import com.ixsalio.android.live.base.BaseActivity
import com.ixsalio.android.live.ui.login.LoginFragment
import app.session.DataCollectionSwitch
import app.session.LoginManager
import app.databinding.ViewBindingBase
import app.feature.DialogFactory
import app.feature.LiveEventHub
import org.json.JSONException
import org.json.JSONObject
import push.PushHelper
import app.update.AppUpdater
import app.util.AppUtils
import app.util.ErrorReporter
import app.util.KeyboardHeightWatcher
import viewmodel.ChatViewModel

class MainActivity : BaseActivity<ViewBindingBase, ChatViewModel>() {

    override val layoutRes = R.layout.activity_main

    override val viewModel: ChatViewModel by viewModels()
    private val navController: NavController by lazy { findNavController(R.id.nav_host_fragment_container) }
    /**
     * True from the start of a forced logout until its dialog is confirmed; logout events that
     * arrive in between are ignored.
     */
    private var loggingOut = false

    override fun initPreLayout() {
        // ===== 被踢出监听 =====
        LiveEventBus.get("bus_force_logout", String::class.java).observe(this, object : Observer<String?> {
            override fun onChanged(msg: String?) {
                LogKit.log("被踢出登录")
                showForceLogoutDialog(msg)
            }
        })
    }

    override fun initPostLayout() {
        // ===== 监听键盘高度 =====
        KeyboardHeightWatcher().observeLayoutHeight(binding.root) { height ->
            viewModel.keyboardHeight().postValue(height)
        }
        // ===== 监听版本更新 =====
        viewModel.updateResult().observe(this, Observer { result ->
            if (result.isSuccess && result.tryConsume()) {
                // A consumed success result that carries no data ends here and shows nothing.
                val entity = result.data ?: return@Observer
                // Ordinary updates are offered at most once in 24 hours; a forced update is shown
                // regardless.
                if (entity.needUpdate && (DataCollectionSwitch.isUpdateNotifyDue || entity.needForceUpdate)) {
                    AppUpdater(activity).showUpdateDialog(entity)
                }
            }
        })
    }

    override fun setupView(savedInstanceState: Bundle?) {

        // A logged-in user gets a subscription keyed on their user id that refreshes the shared
        // view model; otherwise any leftover token is blanked.
        if (LoginManager.isLoggedIn) {
            LiveEventHub.subscribe(LoginManager.userId, {
                viewModel.refresh()
            })
        } else {
            // 未登录：清除token
            LoginManager.token = ""
        }

        // ===== 监听页面切换，每次切换后收起键盘 =====
        navController.addOnDestinationChangedListener { nc, dest, args ->
            binding.root.post { AppUtils.hideKeyboard(binding.root) }
            // The keyboard hide is posted to the root view's queue, so it runs after this callback
            // returns.
            when (dest.id) {
                // ===== 回到首页时刷新 =====
                R.id.mainFragment -> viewModel.refresh()
            }
        }

        // Handles the launching Intent here; later Intents come in through onNewIntent.
        handleIntent(intent)
    }

    private fun showForceLogoutDialog(msg: String?) {
        if (loggingOut) return  // 已在登出流程中，防抖

        // 清除登录状态
        LoginManager.logout()

        // Set before navigating and showing the dialog, and cleared only by the confirm button
        // because the dialog cannot be cancelled by tapping outside it.
        loggingOut = true

        // 返回栈弹出至 MainFragment
        navController.popBackStack(R.id.mainFragment, false)

        // The title is empty, and a null message becomes empty text.
        DialogFactory.createMessageDialog(
            "", msg ?: "",
            outCancel = false,
            onClickConfirm = { _, dialog ->
                dialog.dismiss()
                loggingOut = false
                // 确认后跳转登录页
                LoginFragment.navigateToLogin(navController)
            }
        ).showNow(supportFragmentManager)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // 清除角标
        PushHelper.clearBadge(App.instance)
    }

    /**
     * 根据 rom_type 返回推送通道名称
     */
    fun getRomName(type: Byte): String {
        // Codes 6 and 7 and any other unlisted value fall through to the default, so getRomName(6)
        // returns "jpush".
        when (type.toInt()) {
            0 -> return "jpush"
            1 -> return "xiaomi"
            2 -> return "huawei"
            3 -> return "meizu"
            4 -> return "oppo"
            5 -> return "vivo"
            8 -> return "fcm"
        }

        return "jpush"
    }

    /**
     * 解析极光厂商通道离线推送的点击数据
     */
    fun parsePushIntent(intent: Intent?): Boolean {

        val bundle = intent?.extras

        /** 小米 & OPPO */
        var jPushMsg = bundle?.getString("JMessageExtra")

        /** 华为 */
        if (jPushMsg.isNullOrBlank()) jPushMsg = intent?.dataString

        // Both sources are cleared before parsing, so a later pass over the same Intent finds
        // nothing and returns false.
        intent?.removeExtra("JMessageExtra")
        intent?.setData(null)

        if (!jPushMsg.isNullOrEmpty()) {

            try {
                val jsonData = JSONObject(jPushMsg)

                val id = jsonData.optString("msg_id")
                // optInt gives 0 when rom_type is missing, which maps to the default channel; the
                // same Byte is passed to reportNotificationOpened.
                val romType = jsonData.optInt("rom_type").toByte()
                val romName = getRomName(romType)
                val title = jsonData.optString("n_title")
                val content = jsonData.optString("n_content")
                val extras = jsonData.optString("n_extras")

                //点击通知信息后自动打开

                handlePushExtras(extras)

                JPushInterface.reportNotificationOpened(
                    this,
                    id,
                    romType
                )

                // True only when the payload parsed as JSON. A parse failure is printed and ends
                // in false. handlePushExtras catches its own errors, so bad extras never reach
                // this catch.
                return true

            } catch (e: JSONException) {
                e.printStackTrace()

            }
        }
        return false
    }

    fun handleIntent(intent: Intent?) {
        // Extras set by start take priority, and the channel payload is parsed only when this key
        // is absent.
        val pushExtras = intent?.getStringExtra("tag_notification_extras")
        intent?.removeExtra("tag_notification_extras")
        if (pushExtras != null) {
            handlePushExtras(pushExtras)
        } else {
            parsePushIntent(intent)
        }
    }

    /**
     * 处理推送 extras 透传数据（code=my_message → 跳转消息页）
     */
    fun handlePushExtras(pushExtras: String?) {
        try {
            if (!pushExtras.isNullOrEmpty()) {
                val json = JSONObject(pushExtras)
                // Any other code, or a missing one (optString then gives an empty string), leaves
                // navigation unchanged.
                if (json.optString("code") == "my_message") {
                    navController.navigate(R.id.messageFragment)
                }
            }
        } catch (e: JSONException) {
            // The report message includes the activity's current Intent, not the extras string.
            ErrorReporter.reportException("推送信息解析错误：$intent", e)
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * @param jsonExtras 推送消息 extras
         */
        fun start(context: Context, jsonExtras: String?) {
            val intent = Intent(context, MainActivity::class.java)
            // Required when context is not an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("tag_notification_extras", jsonExtras)
            context.startActivity(intent)
        }
    }
}
