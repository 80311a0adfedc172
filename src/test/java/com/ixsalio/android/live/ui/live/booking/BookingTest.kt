/*
 * Tests the live booking form that opens when a booking is edited from my bookings. It covers
 * field checks and submit, the start time picker, adding goods with the selected-goods sheet and
 * search, and a failed cover upload. @Before opens the mine tab, then my bookings, then the form
 * for 新店开业直播; edit waits until the view model holds that title and a positive lead time. Tests set
 * form.viewModel fields directly and then click views. Results are checked on toasts, the view
 * model, and the lives and files that TestServer records.
 */
package com.ixsalio.android.live.ui.live.booking

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.databinding.LiveBookingBinding
import app.databinding.PickerBindingBase
import app.databinding.RecyclerPageBaseBinding
import app.databinding.SearchBaseBinding
import app.dialog.BindingDialogFragment
import app.util.TimeFormatter
import com.ixsalio.android.live.R
import com.ixsalio.android.live.ui.MainActivity
import com.zyyoona7.wheel.WheelView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import testing.EndOfTest
import testing.TestServer
import testing.awaitScreen
import testing.awaitToast
import testing.bound
import testing.dialogs
import testing.idleUntil
import testing.launchSignedIn
import testing.navController
import testing.shows
import testing.texts
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BookingTest {

    @get:Rule
    val end = EndOfTest()

    private lateinit var activity: MainActivity
    /**
     * edit replaces this each time it runs, so after the second edit in the first test it refers
     * to the new form.
     */
    private lateinit var form: LiveBookingFragment

    /** Opens the booking form for 新店开业直播 from my bookings, as its edit button does. */
    @Before
    fun editFromMyBookings() {
        activity = launchSignedIn()
        activity.findViewById<View>(R.id.tab_mine).performClick()
        Thread.sleep(600)
        activity.findViewById<View>(R.id.btm_my_booking).performClick()
        edit("新店开业直播")
    }

    /** The list of my bookings' open page, once it shows the booking. */
    private fun bookings(name: String): RecyclerView {
        val bookings = activity.awaitScreen(R.id.myBookingFragment)
        lateinit var list: RecyclerView
        idleUntil {
            // Only the screen's resumed LiveListFragment is searched; the block returns false
            // until that page's view and recyclerView exist.
            val page = bookings.childFragmentManager.fragments.filterIsInstance<app.live3.LiveListFragment>().firstOrNull { it.isResumed }
            list = page?.view?.findViewById(R.id.recyclerView) ?: return@idleUntil false
            // Here the name must match a whole text in the list, unlike rowOf, which accepts any
            // row text that ends with the name.
            texts(list).contains(name)
        }
        return list
    }

    private fun edit(name: String) {
        // The booking's edit action is the view with id tvChatNums inside its row.
        rowOf(bookings(name), name).findViewById<View>(R.id.tvChatNums).performClick()
        form = activity.awaitScreen(R.id.liveBookingFragment) as LiveBookingFragment
        // Both the title and a positive leadTime must be loaded, because the tests derive start
        // times from createdTime plus leadTime.
        idleUntil { form.viewModel.titleState.value == name && form.viewModel.leadTime > 0 }
    }

    /** The exam person dialog that submitting with an exam number shows. */
    private fun examPerson(): View {
        // The dialog is picked by its layout id among the form's child dialogs; single fails if
        // two such dialogs are open.
        idleUntil { form.childFragmentManager.dialogs().any { it.layoutId == R.layout.dlg_exam_person } }
        return form.childFragmentManager.dialogs().single { it.layoutId == R.layout.dlg_exam_person }.requireView()
    }

    private fun rowOf(list: RecyclerView, text: String): View {
        // A row matches when any of its texts ends with the name, so a label with text before the
        // name still counts.
        idleUntil { (0 until list.childCount).any { row -> texts(list.getChildAt(row)).any { it.endsWith(text) } } }
        return (0 until list.childCount).map { list.getChildAt(it) }.first { row -> texts(row).any { it.endsWith(text) } }
    }

    private fun toggle(list: RecyclerView, name: String) {
        Thread.sleep(600)
        // goods_check_box toggles this good's selection; a second toggle on the same good
        // unselects it.
        rowOf(list, name).findViewById<View>(R.id.goods_check_box).performClick()
        idleUntil { true }
    }

    private fun addGoods(): Fragment {
        Thread.sleep(600)
        // The product count label opens the add-goods screen.
        form.bound<LiveBookingBinding>().productCountLabel.performClick()
        return activity.awaitScreen(R.id.addGoodsWhenBookingFragment)
    }

    private fun submit() {
        Thread.sleep(600)
        form.bound<LiveBookingBinding>().submitText.performClick()
    }

    @Test
    fun formChecksThenBooksWithTheUploadedCoverAndTheGoods() {
        val vm = form.viewModel
        // The checks run in order: empty title, then a start time equal to createdTime, then an
        // end before the start. Fixing each value lets the next check be reached.
        vm.titleState.value = ""
        submit()
        assertEquals("请输入直播标题", awaitToast())
        vm.titleState.value = "开业大促"
        vm.startTime = vm.createdTime
        submit()
        assertTrue(awaitToast().startsWith("直播开始时间需在"))
        // The start is one hour past the earliest allowed time, and the end is one minute before
        // the start; for example, with leadTime 1800000 the start lands 5400000 ms after
        // createdTime.
        vm.startTime = vm.createdTime + vm.leadTime + 3_600_000
        vm.endTime = vm.startTime - 60_000
        submit()
        assertEquals("直播结束时间小于开始时间，请重新输入", awaitToast())
        // Two hours after the start makes the times valid for every later submit.
        vm.endTime = vm.startTime + 7_200_000

        // A 320x240 solid blue JPEG named cover.jpg goes into the app's pictures directory; the
        // wait below requires coverUrlState to end with that file name.
        val pictures = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.apply { mkdirs() }
        val blue = Color.rgb(40, 90, 200)
        File(pictures, "cover.jpg").outputStream().use {
            Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).apply { eraseColor(blue) }.compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        // READ_EXTERNAL_STORAGE is granted on the shadow application before the cover image is
        // clicked.
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        form.bound<LiveBookingBinding>().coverImage.performClick()
        idleUntil { vm.coverUrlState.value.endsWith("cover.jpg") }

        // Two goods are toggled on the add-goods screen. Submitting shows a confirm dialog, and
        // its confirm_label returns to the form.
        val goods = addGoods().bound<RecyclerPageBaseBinding>()
        toggle(goods.recyclerView, "手工牛轧糖礼盒")
        toggle(goods.recyclerView, "坚果大礼包")
        Thread.sleep(600)
        goods.tvSubmit.performClick()
        activity.awaitScreen(R.id.addGoodsWhenBookingFragment).childFragmentManager.dialogs().single()
            .requireView().findViewById<View>(R.id.confirm_label).performClick()
        activity.awaitScreen(R.id.liveBookingFragment)
        // The form's countdown value is awaited at 2, the number of goods just confirmed.
        idleUntil { vm.countdown.value == 2 }

        // Once goods are set, an empty exam number is the next check; a filled one opens the exam
        // person dialog instead of a toast.
        vm.examNumberState.value = ""
        submit()
        assertEquals("请输入准考证号", awaitToast())
        vm.examNumberState.value = "KS20260001"
        submit()
        val person = examPerson()
        // The dialog must show the person's name that the server returns for this exam number;
        // tv_ok then confirms the save.
        assertTrue(texts(person).contains("李明"))
        person.findViewById<View>(R.id.tv_ok).performClick()

        // The updated booking must appear in the list under its new title before the server copy
        // is checked.
        val list = bookings("开业大促")
        // Live 3006 is the booking opened in @Before, and it keeps that id through the edit.
        val live = TestServer.current!!.lives.single { it.id == "3006" }
        idleUntil { live.name == "开业大促" }
        // The server must record the goods ids in exactly this order.
        assertEquals(listOf("4002", "4001"), live.goods)
        val cover = live.coverUrl
        // The cover url is a server path; with its leading slash removed, it must be a key among
        // the files the server stored, which shows the upload happened.
        assertTrue(TestServer.current!!.files.containsKey(cover.removePrefix("/")))

        // Its row shows the uploaded cover; edited, the form shows the cover and the description, and
        // saving a new title keeps both.
        idleUntil { rowOf(list, "开业大促").findViewById<ImageView>(R.id.imgCover).shows(blue) }
        // Editing again reloads the form, whose intro and cover must come from the saved booking.
        edit("开业大促")
        assertEquals("开业福利", form.viewModel.introState.value)
        idleUntil { form.bound<LiveBookingBinding>().coverImage.shows(blue) }
        form.viewModel.titleState.value = "开业大促返场"
        submit()
        // Saving again shows the exam person dialog again, and it has to be confirmed before the
        // save goes through.
        examPerson().findViewById<View>(R.id.tv_ok).performClick()
        bookings("开业大促返场")
        assertEquals("开业大促返场" to "开业福利", live.name to live.shortIntroduction)
        // The cover url must stay the same as after the first save.
        assertEquals(cover, live.coverUrl)
    }

    @Test
    fun startPickerShowsTheValueStopsAtTheLeadTimeAndSetsTheField() {
        val vm = form.viewModel
        // detailText opens the start time picker as the form's only BindingDialogFragment; single
        // fails if another one is open.
        form.bound<LiveBookingBinding>().detailText.performClick()
        @Suppress("UNCHECKED_CAST")
        val dialog = form.childFragmentManager.fragments.filterIsInstance<BindingDialogFragment<*>>().single() as BindingDialogFragment<PickerBindingBase>
        val picker = androidx.databinding.DataBindingUtil.getBinding<PickerBindingBase>(dialog.requireView())!!.wheelPicker
        // Times are compared in whole minutes (ms / 60000), so seconds and milliseconds are
        // ignored.
        assertEquals(vm.startTime / 60_000, picker.currentTimeInMillis / 60_000)

        val wheels = (0 until picker.childCount).map { picker.getChildAt(it) as WheelView<*> }
        // With every wheel on its first item, the picker must give createdTime + leadTime, to the
        // minute.
        wheels.forEach { it.selectedItemPosition = 0 }
        assertEquals((vm.createdTime + vm.leadTime) / 60_000, picker.currentTimeInMillis / 60_000)
        // The third wheel moves to its second item; the time read at that point is what the
        // confirm must store.
        wheels[2].selectedItemPosition = 1
        val chosen = picker.currentTimeInMillis
        // titleLabel confirms the picker. The view model must then hold the chosen time exactly,
        // and detailText must show it formatted by TimeFormatter.
        androidx.databinding.DataBindingUtil.getBinding<PickerBindingBase>(dialog.requireView())!!.titleLabel.performClick()
        assertEquals(chosen, vm.startTime)
        idleUntil { form.bound<LiveBookingBinding>().detailText.text == TimeFormatter.format(chosen) }
    }

    @Test
    fun addGoodsCountsTheSelectionTheSheetRemovesAndSearchSharesIt() {
        val screen = addGoods()
        val goods = screen.bound<RecyclerPageBaseBinding>()
        toggle(goods.recyclerView, "手工牛轧糖礼盒")
        toggle(goods.recyclerView, "坚果大礼包")
        toggle(goods.recyclerView, "红枣夹核桃")
        // The label reads 添加（N） with full-width parentheses, where N counts the goods toggled on.
        assertEquals("添加（3）", goods.tvShowGoodsSelected.text.toString())

        Thread.sleep(600)
        // Clicking the count opens the selected-goods sheet, taken as the last DialogFragment
        // among the screen's children.
        goods.tvShowGoodsSelected.performClick()
        val sheet = screen.childFragmentManager.fragments.last { it is androidx.fragment.app.DialogFragment }.requireView()
        val selected = sheet.findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil { selected.childCount == 3 }
        // The sheet lists the latest selection first: 红枣夹核桃 was toggled last and sits at row 0.
        assertTrue(texts(selected.getChildAt(0)).any { it.endsWith("红枣夹核桃") })
        // Unchecking that row in the sheet drops the count on the screen behind from 3 to 2.
        selected.getChildAt(0).findViewById<View>(R.id.goods_check_box).performClick()
        idleUntil { goods.tvShowGoodsSelected.text.toString() == "添加（2）" }
        (screen.childFragmentManager.fragments.last { it is androidx.fragment.app.DialogFragment } as androidx.fragment.app.DialogFragment).dismiss()

        Thread.sleep(600)
        goods.tvSearchBar.performClick()
        val search = activity.awaitScreen(R.id.goodsSearchFragment).bound<SearchBaseBinding>()
        // The search for 大礼包 must list 坚果大礼包 and leave out 手工牛轧糖礼盒.
        search.etSearch.setText("大礼包")
        search.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idleUntil { texts(search.resultList).any { it.endsWith("坚果大礼包") } }
        assertTrue(texts(search.resultList).none { it.endsWith("手工牛轧糖礼盒") })
        // 坚果大礼包 is still selected, so toggling it in search unselects it, and the shared count on
        // add goods falls from 2 to 1.
        toggle(search.resultList, "坚果大礼包")
        // Clearing must empty the field before cancel returns to add goods.
        search.ivClearSearchBar.performClick()
        idleUntil { search.etSearch.text.isEmpty() }
        search.tvCancel.performClick()
        val back = activity.awaitScreen(R.id.addGoodsWhenBookingFragment).bound<RecyclerPageBaseBinding>()
        idleUntil { back.tvShowGoodsSelected.text.toString() == "添加（1）" }
    }

    @Test
    fun aFailedCoverUploadToastsAndHidesTheLoading() {
        val vm = form.viewModel
        // The cover is a local file URI, so it has to be uploaded when the booking is confirmed.
        val cover = File(activity.cacheDir, "cover.jpg")
        cover.outputStream().use { Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        vm.coverUrlState.value = android.net.Uri.fromFile(cover).toString()
        vm.examNumberState.value = "KS20260001"
        submit()
        val person = examPerson()
        // The server stops after the dialog opens and before the confirm, so the request made on
        // confirm meets a stopped server.
        TestServer.stop()
        person.findViewById<View>(R.id.tv_ok).performClick()
        assertEquals("图片上传失败", awaitToast())
        // Loading must fall back to false, and the form must stay the current destination.
        idleUntil { vm.loading.value == false }
        assertEquals(R.id.liveBookingFragment, activity.navController().currentDestination?.id)
    }
}
