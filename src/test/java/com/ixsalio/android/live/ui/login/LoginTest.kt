/*
 * Covers the first-open privacy dialog, the login field checks and errors, vendor choice after
 * login, and the vendor list's retry. Each test launches MainActivity against a TestServer started
 * in @Before. Tests that skip the privacy dialog set DataCollectionSwitch.isFirstOpen to false
 * before launching. Tests that need a session either log in through the form with
 * logInToTheVendors or call TestServer.signIn. Assertions read the current screen, toasts,
 * LoginManager state, and the IM and push SDK singletons.
 */
package com.ixsalio.android.live.ui.login

import android.text.InputType
import android.text.Spanned
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.databinding.InputBindingBase
import app.session.DataCollectionSwitch
import app.session.LoginManager
import cn.jpush.android.api.JPushInterface
import com.ixsalio.android.live.R
import com.ixsalio.android.live.ui.MainActivity
import com.ixsalio.android.live.widget.NToolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.EndOfTest
import testing.TestServer
import testing.awaitScreen
import testing.awaitToast
import testing.bound
import testing.destination
import testing.dialogs
import testing.idleUntil
import testing.launchMain
import testing.texts

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    @get:Rule
    val end = EndOfTest()

    @Before
    fun server() {
        // Tests reach this server later through TestServer.current.
        TestServer.start()
    }

    @Test
    fun privacyDialogFirstOpenOnlyAndItsLinks() {
        val activity = launchMain()
        val login = activity.awaitScreen(R.id.loginFragment)
        // On first open the login screen carries exactly one dialog, and it cannot be cancelled.
        val dialog = login.childFragmentManager.dialogs().single()
        assertFalse(dialog.isCancelable)

        val content = dialog.requireView().findViewById<TextView>(R.id.dialog_layout_tv_content)
        // The links are ClickableSpans in the dialog text; the first one opens a web page whose
        // url contains id=109.
        val links = (content.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        links[0].onClick(content)
        val web = activity.awaitScreen(R.id.simpleWebFragment)
        val webView = web.requireView().findViewById<WebView>(R.id.web_view)
        assertTrue(shadowOf(webView).lastLoadedUrl.contains("id=109"))
        // onPageFinished is called by hand because the shadow WebView loads nothing; after that,
        // the toolbar title must equal the page title.
        shadowOf(webView).webViewClient.onPageFinished(webView, webView.url)
        assertEquals(webView.title, web.requireView().findViewById<NToolbar>(R.id.nt_toolbar_bar).title)
        activity.onBackPressedDispatcher.onBackPressed()
        activity.awaitScreen(R.id.loginFragment)

        // After coming back, the dialog is still there because nothing has been agreed yet.
        val again = activity.awaitScreen(R.id.loginFragment).childFragmentManager.dialogs().single()
        again.requireView().findViewById<View>(R.id.dialog_layout_btn_agree).performClick()
        // Agreeing clears the first-open flag, and the push registration id then becomes
        // non-empty.
        assertFalse(DataCollectionSwitch.isFirstOpen)
        idleUntil { JPushInterface.getRegistrationID(activity).isNotEmpty() }

        // A second launch must show no dialog, since isFirstOpen is now false.
        val next = launchMain().awaitScreen(R.id.loginFragment)
        assertTrue(next.childFragmentManager.dialogs().isEmpty())
    }

    @Test
    fun disagreeingFinishes() {
        val activity = launchMain()
        val dialog = activity.awaitScreen(R.id.loginFragment).childFragmentManager.dialogs().single()
        dialog.requireView().findViewById<View>(R.id.dialog_layout_btn_disagree).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun loginChecksFieldsThenLogsInThroughTheCaptcha() {
        DataCollectionSwitch.isFirstOpen = false
        val activity = launchMain()
        val login = activity.awaitScreen(R.id.loginFragment)
        val b = login.bound<InputBindingBase>()

        // The fields are checked in order: empty account, then empty password, then wrong
        // credentials.
        b.tvConfirm.performClick()
        assertEquals("请输入账号", awaitToast())
        b.etPrimary.setText("13800000001")
        Thread.sleep(600)
        b.tvConfirm.performClick()
        assertEquals("请输入密码", awaitToast())

        b.etSecondary.setText("wrong")
        assertTrue(b.etSecondary.transformationMethod is PasswordTransformationMethod)
        // ivFlag switches the password from masked to plain text, and its input class becomes
        // TYPE_CLASS_TEXT.
        b.ivFlag.performClick()
        assertFalse(b.etSecondary.transformationMethod is PasswordTransformationMethod)
        assertEquals(InputType.TYPE_CLASS_TEXT, b.etSecondary.inputType and InputType.TYPE_MASK_CLASS)
        Thread.sleep(600)
        b.tvConfirm.performClick()
        assertEquals("账号或密码错误", awaitToast())
        // A wrong password keeps the user on the login screen.
        assertEquals(R.id.loginFragment, activity.destination())

        // ivClearSecondary empties the password before the correct one is typed.
        b.ivClearSecondary.performClick()
        idleUntil { b.etSecondary.text.isEmpty() }
        b.etSecondary.setText("live123456")
        Thread.sleep(600)
        b.tvConfirm.performClick()
        activity.awaitScreen(R.id.chooseVendorFragment)
        // A successful login stores a non-empty token and opens vendor choice.
        assertTrue(LoginManager.token.isNotEmpty())
    }

    @Test
    fun backOnLoginFinishesTheTask() {
        DataCollectionSwitch.isFirstOpen = false
        val activity = launchMain()
        activity.awaitScreen(R.id.loginFragment)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    /** Logs in on the login screen as the seeded seller; the vendor choice opens. */
    private fun logInToTheVendors(activity: MainActivity): androidx.fragment.app.Fragment {
        val b = activity.awaitScreen(R.id.loginFragment).bound<InputBindingBase>()
        b.etPrimary.setText("13800000001")
        b.etSecondary.setText("live123456")
        b.tvConfirm.performClick()
        return activity.awaitScreen(R.id.chooseVendorFragment)
    }

    @Test
    fun chooseVendorPagesAndPickingOneOpensHome() {
        DataCollectionSwitch.isFirstOpen = false
        val activity = launchMain()
        val vendors = logInToTheVendors(activity)
        val list = vendors.requireView().findViewById<RecyclerView>(R.id.rv_list)
        // The first page must load at least ten vendors.
        idleUntil { list.adapter!!.itemCount >= 10 }
        assertTrue(texts(list).contains("星光百货"))

        // Back on vendor choice asks for confirmation in a dialog; dismissing the dialog keeps the
        // screen open.
        activity.onBackPressedDispatcher.onBackPressed()
        val confirm = vendors.childFragmentManager.dialogs().single()
        confirm.dismiss()

        list.scrollToPosition(list.adapter!!.itemCount - 1)
        // Scrolling to the end must either show 南风服饰 or raise the item count above twelve; either
        // one proves a further page loaded.
        idleUntil { texts(list).contains("南风服饰") || list.adapter!!.itemCount > 12 }

        list.scrollToPosition(0)
        idleUntil { list.findViewHolderForAdapterPosition(0) != null }
        // Picking the first vendor opens home, sets userId to 10001 and logs into the IM SDK; the
        // mine tab then shows 星光小店.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        activity.awaitScreen(R.id.mainFragment)
        assertEquals("10001", LoginManager.userId)
        idleUntil { com.tencent.imsdk.v2.V2TIMManager.getInstance().loginUser != null }
        activity.findViewById<View>(R.id.tab_mine).performClick()
        idleUntil { texts(activity.window.decorView).contains("星光小店") }
    }

    @Test
    fun aFailedImSignatureRequestStillOpensHome() {
        DataCollectionSwitch.isFirstOpen = false
        // LiveEventHub.logout runs first so the IM login starts empty, and the null check at the
        // end reflects only this test.
        app.feature.LiveEventHub.logout()
        idleUntil { com.tencent.imsdk.v2.V2TIMManager.getInstance().loginUser == null }
        // im/userSig is added to the server's failing set, yet picking a vendor must still reach
        // home with no IM user logged in.
        TestServer.current!!.failing += "im/userSig"
        val activity = launchMain()
        val list = logInToTheVendors(activity).requireView().findViewById<RecyclerView>(R.id.rv_list)
        idleUntil { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        activity.awaitScreen(R.id.mainFragment)
        assertEquals(null, com.tencent.imsdk.v2.V2TIMManager.getInstance().loginUser)
    }

    @Test
    fun vendorListRetriesAfterAFailedLoadAndFromMineBackDoesNotAsk() {
        // With signIn called before launch, the app opens home directly.
        TestServer.signIn()
        val activity = launchMain()
        activity.awaitScreen(R.id.mainFragment)
        activity.findViewById<View>(R.id.tab_mine).performClick()
        val server = TestServer.current!!
        // The server is stopped before vendor choice opens, so the first load fails and the list
        // shows 点我重试.
        server.stop()
        Thread.sleep(600)
        activity.findViewById<View>(R.id.btm_address_book).performClick()
        val list = activity.awaitScreen(R.id.chooseVendorFragment).requireView().findViewById<RecyclerView>(R.id.rv_list)
        idleUntil { texts(list).contains("点我重试") }

        // The server restarts on the same port, so the baseUrl the app already holds stays valid.
        server.start(java.net.URI(server.baseUrl).port)
        list.findViewById<View>(R.id.failedRetryBtnId).performClick()
        idleUntil { texts(list).contains("星光百货") }
        // Reached from the mine tab, back returns to home with no confirm dialog.
        activity.onBackPressedDispatcher.onBackPressed()
        activity.awaitScreen(R.id.mainFragment)
    }
}
