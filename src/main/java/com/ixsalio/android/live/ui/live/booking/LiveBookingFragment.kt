/*
 * Runs a screen for booking a new live stream or editing an existing one, chosen by navigation
 * arguments. onCreate copies the live id and the booking/edit flag into BookingViewModel, and
 * initObservers starts loadLiveDetail. The detail result seeds the goods list held in a
 * GoodsSelectViewModel scoped to the bookingLive graph. Click handlers pick a cover, open goods
 * selection, set start and end times and submit. A successful action result posts a bus event and
 * navigates to the booking list. Exam person info from the view model opens a bottom dialog whose
 * confirm button calls bookLive.
 */
package com.ixsalio.android.live.ui.live.booking

import android.Manifest
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import app.base.BindingFragment
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.ixsalio.android.live.R
import com.ixsalio.android.live.repository.entity.ExamPersonInfoEntity
import com.ixsalio.android.live.ui.MainFragment
import com.ixsalio.android.live.ui.mine.MyBookingFragment
import app.databinding.LiveBookingBinding
import app.dialog.ViewConverter
import app.dialog.ViewDialogFragment
import app.feature.DialogFactory
import app.live3.BookingLiveGraphDirections
import app.image.GlideImageLoader
import java.util.Calendar
import app.live2.BookingViewModel
import app.live2.GoodsSelectViewModel
import app.live2.LiveBookingFragmentArgs
import viewmodel.ChatViewModel
import main.LiveListGraphDirections
import app.util.AppUtils
import app.util.CommonUtils
import app.util.destructureCalendar
import app.util.navigateWithDirections
import app.util.requestPermission

class LiveBookingFragment : BindingFragment<LiveBookingBinding, BookingViewModel>() {

    override val layoutRes: Int = R.layout.live_booking
    override val viewModel by viewModels<BookingViewModel>()
    /**
     * Activity-scoped, so every fragment in the activity sees the same instance; here it is read
     * only for the keyboard height.
     */
    private val goodsViewModel: ChatViewModel by activityViewModels()
    private val navArgs: LiveBookingFragmentArgs by navArgs()

    /**
     * Scoped to the bookingLive navigation graph, so the goods list outlives this fragment's view
     * while other destinations of that graph are on top. It is cleared only when the graph is
     * popped.
     */
    private val goodsSelectionViewModel: GoodsSelectViewModel by navGraphViewModels(R.id.bookingLive)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null liveId becomes an empty string rather than null.
        viewModel.liveId = navArgs.liveId.orEmpty()
        // loadingState holds the forBooking flag: true books, false edits. setupView reads it with
        // !!, so it must be set here first.
        viewModel.loadingState.value = navArgs.forBooking
    }

    /**
     * tryConsume lets each detail result be applied once, so a redelivered value does not add the
     * same goods again. Goods are appended to the list, not swapped in; for example, three goods
     * into an empty list sets countdown to 3.
     */
    override fun initViewOnce() {
        viewModel.getDetailLiveData().observe(this) {
            if (it.tryConsume() && it.isSuccess) {
                it.data?.goods?.let { list ->
                    goodsSelectionViewModel.goodsList.addAll(list)
                    viewModel.countdown.value = goodsSelectionViewModel.goodsList.size
                }
            }
        }
    }

    override fun initViewData() {
        // Sets the root's bottom padding to the keyboard height, which shifts the content up by
        // that many pixels.
        goodsViewModel.keyboardHeight().observe(viewLifecycleOwner) {
            binding.root.setPadding(0, 0, 0, it)
        }
        // Only success acts: it posts the event, then navigates first to MainFragment and then to
        // MyBookingFragment. A failed result does nothing here.
        viewModel.getActionResultLiveData().observe(viewLifecycleOwner) {
            if (!it.isSuccess) {
                return@observe
            }
            CommonUtils.postEvent("bus_booking_live_success", true)
            MainFragment.navigateTo(navController)
            MyBookingFragment.navigate(navController)
        }
        // Ignores results that were already consumed or that failed, so the dialog opens at most
        // once per successful result.
        viewModel.getExamPersonInfoLiveData().observe(viewLifecycleOwner) { entity ->
            if (!entity.tryConsume() || !entity.isSuccess) {
                return@observe
            }

            entity.data?.let {
                showPersonInfoDialog(it)
            }
        }
    }

    override fun initObservers() {
        // The result of this load arrives through the detail observer set up in initViewOnce.
        viewModel.loadLiveDetail()
    }

    override fun setupView(bundle: Bundle?) {
        binding.setViewModel(viewModel)

        // Re-reads the count from the shared list each time the view is rebuilt, so changes made
        // while away from this screen show on return.
        viewModel.countdown.value = goodsSelectionViewModel.goodsList.size
        // Relies on onCreate having set loadingState; false means edit mode, which retitles the
        // toolbar.
        if (!viewModel.loadingState.value!!) {//编辑直播
            binding.toolbar.title  = "编辑直播"
        }

        // Each click handler ignores repeated clicks within 500 ms
        binding.coverImage
            .setOnClickListener {
                // Example: a click at 1000 ms after a last time of 0 passes (1000 > 500), but a
                // click at 1300 ms is dropped. The tracking call below runs on every click,
                // dropped ones included.
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - lastCoverClickTime > 500) {
                    lastCoverClickTime = currentTimeMillis
                    pickCoverImage()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }

        binding.productCountLabel
            .setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - lastAddGoodsClickTime > 500) {
                    lastAddGoodsClickTime = currentTimeMillis
                    AddGoodsWhenBookingFragment.navigateTo(navController)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }

        binding.detailText
            .setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - lastStartTimeClickTime > 500) {
                    lastStartTimeClickTime = currentTimeMillis
                    showDateTimePicker(true, viewModel.leadTime)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }

        binding.tagText
            .setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - lastEndTimeClickTime > 500) {
                    lastEndTimeClickTime = currentTimeMillis
                    showDateTimePicker(false, viewModel.leadTime)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }

        binding.submitText
            .setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - lastBookingClickTime > 500) {
                    lastBookingClickTime = currentTimeMillis
                    // The goods ids are sent in the order of the shared list.
                    viewModel.submitBooking(
                        liveId = viewModel.liveId,
                        vendorSpuIds = goodsSelectionViewModel.goodsList.map { good -> good.vendorSpuId }
                    )
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }

        addTrackedViews(binding.stockEdit, binding.descriptionEdit, binding.priceEdit)
    }

    /**
     * Each button has its own timestamp, so a click on one button never suppresses a click on
     * another. Starting at 0 lets the first click through.
     */
    private var lastCoverClickTime:Long = 0L
    private var lastAddGoodsClickTime:Long = 0L
    private var lastStartTimeClickTime:Long = 0L
    private var lastEndTimeClickTime:Long = 0L
    private var lastBookingClickTime:Long = 0L

    /**
     * The picker opens at createdTime plus dateBias milliseconds; a leadTime of 3,600,000 opens it
     * one hour after createdTime. The current startTime or endTime is passed in, and the chosen
     * value is written back to the same field.
     */
    private fun showDateTimePicker(isStart: Boolean, dateBias: Long) {
        val calendar = Calendar.getInstance()
        // The start and end pickers share this base time; only the field they read and write
        // differs.
        calendar.timeInMillis = viewModel.createdTime + dateBias
        calendar.destructureCalendar { year, month, day, hour, minute, second ->
            DialogFactory.createDateTimePickerDialog(
                if (isStart) {
                    viewModel.startTime
                } else {
                    viewModel.endTime
                },
                year, month, day, hour, minute, 2120, 1, 1
            ) {
                if (isStart) {
                    viewModel.startTime = it
                } else {
                    viewModel.endTime = it
                }
            }.showNow(childFragmentManager)
        }
    }

    /**
     * Storage permission must be granted before the album opens; a denial only shows a toast.
     */
    private fun pickCoverImage() {
        requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE) {
            if (it) {
                EasyPhotos.createAlbum(this, true, false,GlideImageLoader)
                    .setFileProviderAuthority("${requireContext().packageName}.provider")
                    .setCount(1)
                    .setCamera(false)
                    .setGif(false)
                    .setCleanMenu(false)
                    .setCrop(false)
                    .start(object : SelectCallback() {
                        override fun onResult(photos: ArrayList<Photo>?, isOriginal: Boolean) {
                            photos?.let {
                                if (it.size > 0) {
                                    val photo = it[0]
                                    // The limit is 10 * 1024 * 1024 = 10,485,760 bytes. A larger
                                    // photo is rejected with a toast and coverUrlState is left
                                    // unchanged, while a photo of exactly that size is accepted.
                                    if (photo.size > 10 * 1024 * 1024) {
                                        AppUtils.showToast("图片大于10M，请重新选择")
                                        return
                                    }
                                    // Only the content URI string is stored; nothing is uploaded
                                    // at this point.
                                    viewModel.coverUrlState.value = photo.uri.toString()
                                }
                            }
                        }

                        // Cancelling leaves the current cover as it was.
                        override fun onCancel() {
                        }
                    })
            } else {
                AppUtils.showToast("您拒绝了存储权限，无法选择图片")
            }
        }
    }

    companion object {
        /**
         * A null controller makes this a no-op.
         */
        fun navigateToList(controller: NavController?) {
            controller?.navigateWithDirections(LiveListGraphDirections.actionToList())
        }

        /**
         * @param forBooking true: 直播预约，false：编辑直播
         */
        fun start(controller: NavController?, forBooking: Boolean, liveId: String) {
            // forBooking and liveId become the navArgs that onCreate reads; a null controller
            // makes this a no-op.
            controller?.navigateWithDirections(
                BookingLiveGraphDirections.createAction(
                    forBooking,
                    liveId
                )
            )
        }
    }

    /**
     * Shows a bottom-anchored dialog with 0.3 dim, synchronously through showNow on the child
     * fragment manager.
     */
    private fun showPersonInfoDialog(data: ExamPersonInfoEntity) {
        val dialog = PersonInfoDialog(data, this)
        ViewDialogFragment(
            R.layout.dlg_exam_person,
            dialog,
            dimAmount = 0.3f,
            gravity = Gravity.BOTTOM
        )
            .showNow(childFragmentManager)
    }

    /**
     * Holds the fragment so the confirm button can reach its view models. The entity's name, id
     * number, mobile and exam number fill the text views.
     */
    private class PersonInfoDialog(
        private val data: ExamPersonInfoEntity,
        private val fragment: LiveBookingFragment
    ) : ViewConverter() {
        override fun bindDialog(dialogView: View, dialog: DialogFragment) {
            dialogView.findViewById<View>(R.id.iv_close)
                .setOnClickListener {
                    onCloseClick(dialog, it)
                }

            dialogView.findViewById<View>(R.id.tv_cancel)
                .setOnClickListener {
                    onCancelClick(dialog, it)
                }

            dialogView.findViewById<View>(R.id.tv_ok)
                .setOnClickListener {
                    onConfirmClick(fragment, dialog, it)
                }
            dialogView.findViewById<TextView>(R.id.tv_name).text = data.name
            dialogView.findViewById<TextView>(R.id.tv_cert).text = data.idNumber
            dialogView.findViewById<TextView>(R.id.tv_phone).text = data.mobile
            dialogView.findViewById<TextView>(R.id.tv_number).text = data.examNumber
        }

        private fun onCloseClick(dialog: DialogFragment, it: View) {
            dialog.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        /**
         * Cancel behaves exactly like close: it dismisses and tracks the click.
         */
        private fun onCancelClick(dialog: DialogFragment, it: View) {
            dialog.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        /**
         * Confirming calls bookLive rather than submitBooking, with the same live id and goods ids
         * the submit button sends. The dialog is dismissed right after the request is issued,
         * without waiting for its result.
         */
        private fun onConfirmClick(fragment: LiveBookingFragment, dialog: DialogFragment, it: View) {
            fragment.viewModel.bookLive(
                liveId = fragment.viewModel.liveId,
                vendorSpuIds = fragment.goodsSelectionViewModel.goodsList.map { good -> good.vendorSpuId }
            )
            dialog.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
}
