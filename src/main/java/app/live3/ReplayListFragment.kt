/*
 * Shows one status's live list in a swipe-to-refresh list, and opens the replay detail for tapped
 * items. newInstance stores the status in the arguments. initObservers copies it into
 * ReplayListViewModel and refreshes. The view model's page results are then handed to
 * showListState to fill the adapter. Pull-to-refresh and load-more both call back into the view
 * model.
 */
package app.live3

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.LazyBindingFragment
import app.base.showListState
import app.databinding.BaseSwipeRecyclerBinding
import app.util.AppUtils
import com.ixsalio.android.live.R
import com.ixsalio.android.live.repository.entity.LiveEntity
import com.ixsalio.android.live.ui.live.LiveReplayDetailFragment
import glide.attachGlideScrollListener

class ReplayListFragment : LazyBindingFragment<BaseSwipeRecyclerBinding, ReplayListViewModel>() {

    companion object Factory {
        /**
         * The bundle key written here is the one initObservers reads back, so both places must use
         * the same string.
         */
        fun newInstance(liveStatus: String): ReplayListFragment {
            val fragment = ReplayListFragment()
            val bundle = Bundle()
            bundle.putString("tag_live_status", liveStatus)
            fragment.arguments = bundle
            return fragment
        }
    }

    override val layoutRes: Int = R.layout.base_swipe_recycler
    override val viewModel: ReplayListViewModel by viewModels()

    private val adapter = ReplayListAdapter()

    override fun setupView(savedInstanceState: Bundle?) {
        binding.swipeRefresh.run {
            setColorSchemeResources(R.color.colorGoodGrey, R.color.colorDarkGrey)
            setOnRefreshListener { viewModel.refresh() }
        }
        // Load-more calls loadFirstPage, which requests the view model's current page and
        // pageSize.
        adapter.loadMoreModule.setOnLoadMoreListener { viewModel.loadFirstPage() }
        // Statuses "2" and "4" only show a toast, "5" and "6" fall through to navigation, and any
        // other status does nothing.
        adapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as LiveEntity.ListItem
            when (item.status) {
                "2" -> {
                    AppUtils.showToast("直播未开始")
                    return@setOnItemClickListener
                }
                "4" -> {
                    AppUtils.showToast("正在直播中，可以在用户端中围观")
                    return@setOnItemClickListener
                }
                // only these statuses open the replay detail
                "5", "6" -> {
                }
                else -> return@setOnItemClickListener
            }
            LiveReplayDetailFragment.navigate(navController, item.liveId)
        }
        binding.recyclerView.run {
            attachGlideScrollListener()
            setHasFixedSize(true) // 对定高的，可进行优化
            layoutManager = LinearLayoutManager(activity)
            adapter = this@ReplayListFragment.adapter
        }
    }

    override fun initObservers() {
        // The status must be set before refresh, because loadFirstPage puts it into the request
        // map; a missing argument becomes an empty string.
        viewModel.status = arguments?.getString("tag_live_status") ?: ""
        viewModel.refresh()
    }

    override fun initFragmentObservers() {
        // The stateHolder value drives the refresh spinner, and it is re-observed with the view's
        // lifecycle.
        viewModel.stateHolder.observe(viewLifecycleOwner) {
            binding.swipeRefresh.isRefreshing = it
        }
        // When isInitializedState() is true, the list observer below is not registered again.
        if (isInitializedState()) {
            return
        }

        // This observer is tied to the fragment's lifecycle rather than the view's, and its retry
        // callback refreshes the list.
        viewModel.getListResult().observe(this) {
            it.showListState(binding.swipeRefresh, binding.recyclerView, adapter, {
                viewModel.refresh()
            })
        }
    }
}
