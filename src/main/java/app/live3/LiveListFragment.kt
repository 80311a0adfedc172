/*
 * Shows one tab of live bookings in a swipe-refresh list, chosen by a status string passed in its
 * arguments. It hands that status to BookingListViewModel and asks for a refresh. List pages,
 * delete results and the loading state come back through LiveData and drive the adapter and the
 * refresh spinner. Row buttons either confirm and cancel a booking, removing that row on success,
 * or open the booking screen for the item. A booking-success event on a shared bus reloads the
 * list unless the status is "2".
 */
package app.live3

import com.ixsalio.android.live.R
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.LazyBindingFragment
import app.base.showListState
import app.databinding.BaseSwipeRecyclerBinding
import app.feature.DialogFactory
import app.ui.common.ListModel
import app.ui.common.UiModel
import ui.list.addEmptyView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixsalio.android.live.repository.entity.LiveEntity
import com.ixsalio.android.live.ui.live.booking.LiveBookingFragment
import glide.attachGlideScrollListener

class LiveListFragment : LazyBindingFragment<BaseSwipeRecyclerBinding, BookingListViewModel>() {

    companion object {
        /**
         * The status is stored under the same key that initObservers reads back.
         */
        fun newInstance(liveStatus: String): LiveListFragment = LiveListFragment().apply {
            arguments = Bundle().apply { putString("tag_booking_status", liveStatus) }
        }
    }

    override val layoutRes: Int = R.layout.base_swipe_recycler
    override val viewModel: BookingListViewModel by viewModels()
    private val adapter = LiveListAdapter()

    override fun initViewOnce() {
        viewModel.getBookings().observe(this) { renderListState(it) }
        viewModel.getDeleteResult().observe(this) { onCountUpdated(it) }
    }

    override fun initViewData() {
        viewModel.stateHolder.observe(viewLifecycleOwner) { updateRefreshState(it) }
    }

    override fun initObservers() {
        // The status must be set before refresh because every page request sends it; a missing
        // argument falls back to an empty status.
        viewModel.setStatus(arguments?.getString("tag_booking_status") ?: "")
        viewModel.refresh()
    }

    override fun setupView(savedInstanceState: Bundle?) {
        initRecyclerView()
    }

    override fun initData() {
        // A successful booking reloads every list except the one with status "2"
        LiveEventBus.get("bus_booking_live_success", Boolean::class.java).observe(this) {
            if (viewModel.getStatus() != "2") {
                viewModel.refresh()
            }
        }
    }

    private fun initRecyclerView() {
        binding.swipeRefresh.setColorSchemeResources(R.color.color_primary, R.color.color_primary_dark)
        binding.swipeRefresh.setOnRefreshListener { onRefreshRequested() }
        // Paging is left to the view model, which sends its current page number with each request.
        adapter.loadMoreModule.setOnLoadMoreListener { onLoadMore() }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(adapter, view, position)
        }
        val rv = binding.recyclerView
        rv.attachGlideScrollListener()
        rv.setHasFixedSize(true)
        rv.layoutManager = LinearLayoutManager(activity)
        rv.adapter = adapter
    }

    private fun onLoadMore() {
        viewModel.loadFirstPage()
    }

    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The item is read through this fragment's typed adapter field rather than the
        // wildcard-typed lambda parameter.
        val item = this.adapter.getItem(position)
        when (view.id) {
            R.id.btnHistoryChat -> {
                // The cancellation runs only from the confirm button, and the captured position is
                // passed along so the delete result can remove exactly that row.
                DialogFactory.createConfirmDialog("", "确认删除此直播？", "取消", "确定", { _, dialog ->
                    dialog.dismiss()
                    viewModel.cancelBooking(item.liveId, position)
                }).showNow(childFragmentManager)
            }
            R.id.tvChatNums -> {
                // Opens the booking screen for this item's liveId through the fragment's nav
                // controller.
                LiveBookingFragment.start(navController, false, item.liveId)
            }
            else -> Unit
        }
    }

    private fun onRefreshRequested() {
        viewModel.refresh()
    }

    private fun renderListState(result: UiModel<ListModel<LiveEntity.ListItem>>) {
        // showListState applies the page result to the refresh layout, list and adapter, and a
        // retry click restarts loading through refresh.
        result.showListState(
            binding.swipeRefresh, binding.recyclerView, adapter,
            clickRetryListener = ::onRetryClick
        )
    }

    private fun onRetryClick(view: View) {
        viewModel.refresh()
    }

    private fun onCountUpdated(result: UiModel<Int>) {
        if (result.isSuccess) {
            result.data?.let {
                // The position here is the one passed to cancelBooking. For example, deleting the
                // only remaining row at 0 leaves the data empty, so the empty view is added.
                adapter.removeAt(it)
                if (adapter.data.isEmpty()) {
                    adapter.addEmptyView()
                }
            }
        }
    }

    private fun updateRefreshState(loading: Boolean) {
        // Driven by the view model's loading state, so the spinner follows requests from any
        // trigger, including the bus event.
        binding.swipeRefresh.isRefreshing = loading
    }

}
