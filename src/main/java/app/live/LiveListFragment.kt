/*
 * Shows the paged live-session list by connecting LiveListAdapter to LiveListViewModel. Refresh,
 * retry and load-more go to the view model. Its list LiveData comes back through showListState,
 * and a separate boolean state drives the swipe spinner. Tapping a row's playback button checks
 * the current time against the session's start and end. It may show a dialog, then requests a
 * hint, whose result opens a dialog or navigates straight to LiveFragment. An event-bus message
 * also triggers a refresh, but only after initialization and while logged in.
 */
package app.live

import com.ixsalio.android.live.R
import android.os.Bundle
import android.view.View
import androidx.core.view.isInvisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.LazyBindingFragment
import app.base.showListState
import app.databinding.ListBaseBinding
import app.feature.DialogFactory
import app.ui.common.ListModel
import app.ui.common.UiModel
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixsalio.android.live.repository.entity.LiveEntity.ListItem
import com.ixsalio.android.live.repository.entity.LiveHintEntity
import com.ixsalio.android.live.ui.live.LiveFragment
import com.ixsalio.android.live.ui.live.LiveReplayDetailFragment
import glide.attachGlideScrollListener
import app.session.LoginManager

/**
 * 期次列表
 */
class LiveListFragment :
    LazyBindingFragment<ListBaseBinding, LiveListViewModel>() {
    /**
     * The view model is scoped to this fragment, so list and hint state survive view recreation.
     */
    override val viewModel by viewModels<LiveListViewModel>()
    override val layoutRes = R.layout.list_base

    /**
     * The adapter belongs to the fragment instance, not to the view. initViews attaches this same
     * adapter to each newly created recycler.
     */
    private val adapter = LiveListAdapter()

    /**
     * These two observers use the fragment as owner, not viewLifecycleOwner. They stay registered
     * across view recreation and get the latest value again when the fragment restarts.
     */
    override fun initViewOnce() {
        viewModel.getListResult().observe(this, ::onListChanged) // 期次列表变更响应
        viewModel.getHintResult().observe(this, ::onHintChanged) // 回放提示信息
    }

    override fun initViewData() {
        // The refresh spinner observer is tied to the view's lifecycle because it writes to the
        // current binding.
        viewModel.stateHolder.observe(viewLifecycleOwner, ::onRefreshingChanged) // 刷新状态响应
    }

    override fun initObservers() {
        // Pull-to-refresh and retry call refresh without this login check.
        if (LoginManager.isLoggedIn) { // 登录情况下才拉取期次列表数据
            viewModel.refresh()
        }
    }

    override fun setupView(savedInstanceState: Bundle?) {
        // INVISIBLE hides the back button but keeps its layout space.
        binding.toolbar
            .backBtn
            .isInvisible = true

        initViews()
    }

    /**
     * 初始化视图
     */
    fun initViews() {
        binding.swipeRefresh
            .apply {
                setColorSchemeResources(
                    R.color.orange_main,
                    R.color.orange_light
                ) // 刷新图标
                // The bound method reference sends each pull gesture straight to
                // viewModel.refresh.
                setOnRefreshListener(this@LiveListFragment::onRefresh) // 监听下拉刷新
            }

        adapter.loadMoreModule
            .setOnLoadMoreListener(this::onLoadMore) // 监听上拉加载更多

        adapter.setOnItemClickListener(this::onItemClick) // 监听Item点击

        // 试看回放事件监听
        adapter.addChildClickViewIds(R.id.live_playback)
        // live_playback is the only registered child id, so onChildClick sees only playback taps.
        // The adapter also uses this registration to keep the store buttons hidden.
        adapter.setOnItemChildClickListener(this::onChildClick)

        binding.recycler
            .apply {
                attachGlideScrollListener()
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(activity)
                // Inside apply, a bare adapter would mean the RecyclerView's own property, so the
                // fragment's field is qualified explicitly.
                adapter = this@LiveListFragment.adapter
            }
    }


    /**
     * 列表变更响应
     * @param it UiModel<ListModel<ListItem>>
     */
    private fun onListChanged(it: UiModel<ListModel<ListItem>>) {
        // showListState gets the swipe layout, recycler and adapter to render the list result,
        // plus onRetryClick for the retry action.
        it.showListState(binding.swipeRefresh, binding.recycler, adapter, ::onRetryClick)
    }

    /**
     * 重试事件响应
     * @param view View
     */
    private fun onRetryClick(view: View) {
        viewModel.refresh()
    }

    /**
     * 监听试看回放点击事件
     * @param adapter BaseQuickAdapter<*, *>
     * @param view View
     * @param position Int
     */
    private fun onChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Times are compared as epoch milliseconds against System.currentTimeMillis. Checking
        // endTime first means a session already past its end always gets the cancelled message.
        // Example with a start of 10:00: at 08:30 the too-early message shows; at 09:30 a trial
        // confirm dialog shows; at 10:05, before the end, the hint loads directly.
        val item = adapter.getItem(position) as ListItem
        if (view.id == R.id.live_playback) { // 试看回放
            val currentTime = System.currentTimeMillis()
            if (currentTime > item.endTime) {
                val dialog = DialogFactory.createMessageDialog("",
                    "直播时间内未进行直播，直播已取消，请联系运营人员",
                    true, DismissAction)
                dialog.showNow(childFragmentManager)
            } else if (currentTime < item.startTime - 1000 * 60 * 60) { // 批换成毫秒判断，前一小时可进行直播调试
                val dialog = DialogFactory.createMessageDialog("",
                    "未到直播时间，直播前一个小时可进行直播调试",
                    true, DismissTrialAction)
                dialog.showNow(childFragmentManager)
            } else if (currentTime < item.startTime) {
                // The lambda dismisses the confirm dialog and then requests the hint, so a trial
                // broadcast proceeds only through this dialog.
                val dialog = DialogFactory.createConfirmDialog(
                    "",
                    "未到直播时间，目前只是试播，用户端用户不可见",
                    "取消", "确定") { _, fragment ->
                    fragment.dismiss()
                    viewModel.loadHint(item.liveId)
                }
                dialog.showNow(childFragmentManager)
            } else {
                viewModel.loadHint(item.liveId)
            }
        }
    }

    /**
     * 上拉加载更多事件响应
     */
    private fun onLoadMore() {
        // Load-more calls loadFirstPage, which requests with the view model's current page and
        // pageSize values.
        viewModel.loadFirstPage()
    }

    /**
     * 期次Item点击事件监听响应
     * @param adapter BaseQuickAdapter<*, *>
     * @param view View
     * @param position Int
     */
    private fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val item = adapter.getItem(position) as ListItem
        // Only ended or invalid sessions ("5", "6") open the replay detail. "2" and "4" only show
        // a toast, and any other status does nothing.
        when (item.status) {
            "2" -> {
                AppUtils.showToast("直播未开始")
            }
            "4" -> {
                AppUtils.showToast("正在直播中，可以在用户端中围观")
            }
            "5", "6" -> {
                LiveReplayDetailFragment.navigate(navController, item.liveId) // 打开期次回放
            }
        }
    }

    /**
     * 下拉刷新事件响应，刷新期次列表
     */
    private fun onRefresh() {
        viewModel.refresh()
    }

    /**
     * 回放提示信息响应
     */
    private fun onHintChanged(it: UiModel<LiveHintEntity>) {
        // The hint LiveData can redeliver its latest value when the fragment restarts. A hint is
        // shown only when tryConsume returns true and the request succeeded. A null data payload
        // is skipped.
        if (it.tryConsume() && it.isSuccess) {
            it.data?.let(::showHint)
        }
    }

    /**
     * 刷新状态响应
     * @param refreshing Boolean
     */
    private fun onRefreshingChanged(refreshing: Boolean) {
        binding.swipeRefresh
            .isRefreshing = refreshing
    }

    /**
     * 显示提示信息
     * @param hint LiveHintEntity
     */
    fun showHint(hint: LiveHintEntity) {
        // Both paths navigate with hint.liveId, which loadHint copies in from the tapped item.
        // When show is true, navigation waits until the message dialog's action runs.
        if (hint.show) {
            val hintDialog = DialogFactory
                .createMessageDialog(hint.title, hint.content, true) { _, fragment ->
                    fragment.dismiss()

                    LiveFragment.navigate(this, navController, hint.liveId)
                }
            hintDialog.showNow(childFragmentManager)
        } else {
            LiveFragment.navigate(this, navController, hint.liveId)
        }
    }

    /**
     * 收到刷新事件时刷新期次列表
     */
    fun refreshIfVisible() {
        // An event that arrives before initialization, or while logged out, is ignored, not
        // queued.
        if (isInitializedState() && LoginManager.isLoggedIn) {
            viewModel.refresh()
        }
    }

    /**
     * Stateless callback that only dismisses the dialog; it is used for the session-cancelled
     * message.
     */
    object DismissAction : (View, DialogFragment) -> Unit {
        override fun invoke(view: View, dialog: DialogFragment) {
            dialog.dismiss()
        }
    }

    /**
     * Behaves like DismissAction, but is passed to the too-early trial message.
     */
    object DismissTrialAction : (View, DialogFragment) -> Unit {
        override fun invoke(view: View, dialog: DialogFragment) {
            dialog.dismiss()
        }
    }

    /**
     * 监听刷新首页列表事件
     */
    override fun initData() {
        // The Boolean payload is ignored; any post on this key refreshes the list through
        // refreshIfVisible's checks. The observer is bound to the fragment's lifecycle.
        LiveEventBus.get("bug_tag_refresh_home_list", Boolean::class.java)
            .observe(this, Observer { refreshIfVisible() })
    }

    override fun onResume() {
        super.onResume()
        // Status and navigation bar appearance is reapplied on every resume. Returning from
        // another screen therefore restores this fragment's styling.
        setSystemBarAppearance(activity,
            isLightStatusBar(),
            isLightNavBar())
    }
}
