/*
 * Shows a swipe-refreshable, paged list of live sessions for one status string taken from the
 * fragment arguments, backed by LiveListViewModel. Observers registered once in initViewOnce apply
 * add-to-store and remove-from-store results to the matching row and turn hint results into a
 * dialog followed by navigation to the live screen. initObservers hands the status to the view
 * model and loads only when logged in. Row clicks route on the item's status code, and the
 * playback button compares the current time with the item's start and end times before requesting
 * a hint.
 */
package app.live

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixsalio.android.live.R
import com.ixsalio.android.live.repository.entity.LiveHintEntity
import com.ixsalio.android.live.ui.live.LiveFragment
import com.ixsalio.android.live.ui.live.LiveReplayDetailFragment
import app.session.LoginManager
import app.base.LazyBindingFragment
import app.base.showListState
import app.databinding.BaseSwipeRecyclerBinding
import app.feature.DialogFactory
import app.util.AppUtils
import glide.attachGlideScrollListener

class LiveStatusListFragment : LazyBindingFragment<BaseSwipeRecyclerBinding, LiveListViewModel>() {
    override val viewModel: LiveListViewModel by viewModels()

    val adapter = LiveListAdapter()

    companion object {
        // The argument key must match the one read back in initObservers; without it the status
        // falls back to an empty string.
        fun newInstance(liveStatus: String): LiveStatusListFragment {
            val fragment = LiveStatusListFragment()
            val args = Bundle()
            args.putString("tag_live_status", liveStatus)
            fragment.arguments = args
            return fragment
        }
    }

    override val layoutRes: Int = R.layout.base_swipe_recycler

    override fun initViewOnce() {
        // These observers are bound to the fragment rather than viewLifecycleOwner, so they
        // survive view recreation. A result is applied only when tryConsume returns true and
        // isSuccess holds.
        viewModel.addToStoreResult.observe(this) {
            if (it.tryConsume() && it.isSuccess) {
                val liveId = it.data ?: return@observe
                // indexOfFirst gives -1 when the liveId is no longer listed; getItemOrNull then
                // returns null and the observer exits without notifying.
                val index = adapter.data.indexOfFirst { it.liveId == liveId }
                val item = adapter.getItemOrNull(index) ?: return@observe
                // The item is changed in place and only its row is redrawn, so no list reload is
                // needed to show the new store state.
                item.inMyStore = true
                adapter.notifyItemChanged(index)
            }
        }
        viewModel.removeFromStoreResult.observe(this) {
            if (it.tryConsume() && it.isSuccess) {
                val liveId = it.data ?: return@observe
                val index = adapter.data.indexOfFirst { it.liveId == liveId }
                val item = adapter.getItemOrNull(index) ?: return@observe
                item.inMyStore = false
                adapter.notifyItemChanged(index)
            }
        }
        viewModel.getHintResult().observe(this) {
            if (it.tryConsume() && it.isSuccess) {
                val hintEntity = it.data ?: return@observe
                showHintDialog(hintEntity)
            }
        }
    }

    override fun initViewData() {
        // 观察刷新状态与列表数据
        viewModel.stateHolder.observe(viewLifecycleOwner) {
            binding.swipeRefresh.isRefreshing = it
        }
        viewModel.getListResult().observe(viewLifecycleOwner) {
            it.showListState(
                binding.swipeRefresh,
                binding.recyclerView,
                adapter,
                { viewModel.refresh() }
            )
        }
    }

    override fun initObservers() {
        // 读取直播状态参数，已登录时加载列表
        val liveStatus = arguments?.getString("tag_live_status") ?: ""
        viewModel.setLiveStatus(liveStatus)
        // When logged out nothing is loaded, and the list stays as is until a later refresh.
        if (LoginManager.isLoggedIn) {
            viewModel.refresh()
        }
    }

    override fun setupView(savedInstanceState: Bundle?) {
        // 控件初始化，以及添加适配器的操作
        setupListViews()
    }

    fun setupListViews() {
        binding.swipeRefresh.let { swipeRefresh ->
            swipeRefresh.setColorSchemeResources(
                R.color.color_swipe_refresh_color1,
                R.color.color_swipe_refresh_color2,
            )
            swipeRefresh.setOnRefreshListener {
                refreshLiveList()
            }
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            viewModel.loadFirstPage()
        }

        // 点击事件监听
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            // Status "4" and "2" only show a toast, "5" and "6" open the replay detail, and any
            // other status does nothing.
            when (item.status) {
                // 正在直播中
                "4" -> {
                    AppUtils.showToast("正在直播中，可以在用户端中围观")
                    return@setOnItemClickListener
                }
                // 直播未开始
                "2" -> {
                    AppUtils.showToast("直播未开始")
                    return@setOnItemClickListener
                }
                "5",
                "6",
                    -> {
                    LiveReplayDetailFragment.navigate(navController, item.liveId)
                }
            }
        }

        // 子控件点击事件的监听
        adapter.addChildClickViewIds(
            R.id.live_playback,
            R.id.tv_add_into_store,
            R.id.tv_rm_out_store
        )
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.getItem(position)
            when (view.id) {
                R.id.live_playback -> {
                    // The checks run in order: past endTime shows a cancellation notice, more than
                    // one hour (3,600,000 ms) before startTime blocks, before startTime asks to
                    // confirm a trial run, and otherwise the hint loads directly. With start 10:00
                    // and end 12:00, a tap at 08:30 is blocked, 09:30 asks for confirmation, 10:30
                    // loads the hint and 12:30 reports cancellation.
                    val currentTime = System.currentTimeMillis()
                    if (currentTime > item.endTime) {
                        val dialog = DialogFactory.createMessageDialog("",
                            "直播时间内未进行直播，直播已取消，请联系运营人员",
                            true
                        ) { _, dd ->
                            dd.dismiss()
                        }
                        dialog.showNow(childFragmentManager)
                        return@setOnItemChildClickListener
                    }
                    // 直播时间提前一个小时
                    if (currentTime < item.startTime - 1 * 60 * 60 * 1000) {
                        val dialog = DialogFactory.createMessageDialog("",
                            "未到直播时间，直播前一个小时可进行直播调试",
                            true
                        ) { _, dd ->
                            dd.dismiss()
                        }
                        dialog.showNow(childFragmentManager)
                        return@setOnItemChildClickListener
                    }
                    if (currentTime < item.startTime) {
                        val dialog = DialogFactory.createConfirmDialog("",
                            "未到直播时间，目前只是试播，用户端用户不可见",
                            "取消", "确定"
                        ) { _, dd ->
                            dd.dismiss()
                            // The hint is requested only after confirming; its result reaches
                            // showHintDialog through the observer in initViewOnce.
                            viewModel.loadHint(item.liveId)
                        }
                        dialog.showNow(childFragmentManager)
                        return@setOnItemChildClickListener
                    }
                    viewModel.loadHint(item.liveId)
                }
                // 加入我的铺子/移除我的铺子
                R.id.tv_add_into_store -> {
                    // Confirming only sends the request; the row changes later, when the matching
                    // store result observer fires with this liveId.
                    val dialog = DialogFactory.createConfirmDialog("",
                        "是否确认加入到店铺中？",
                        "取消", "确定"
                    ) { _, dd ->
                        viewModel.addToStore(item.liveId)
                        dd.dismiss()
                    }
                    dialog.showNow(childFragmentManager)
                }
                R.id.tv_rm_out_store -> {
                    val dialog = DialogFactory.createConfirmDialog("",
                        "是否确认从我的店铺中移除？",
                        "取消", "确定"
                    ) { _, dd ->
                        viewModel.removeFromStore(item.liveId)
                        dd.dismiss()
                    }
                    dialog.showNow(childFragmentManager)
                }
            }
        }

        // 配置直播列表
        binding.recyclerView.let { recyclerView ->
            recyclerView.attachGlideScrollListener()
            // setHasFixedSize tells RecyclerView that adapter content changes do not change the
            // list's own size, so it can skip re-measuring itself.
            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager = LinearLayoutManager(activity)
            recyclerView.adapter = adapter
        }
    }

    /**
     * The Boolean payload is ignored. Any post to this key refreshes the list when logged in, for
     * as long as the fragment's lifecycle is active.
     */
    override fun initData() {
        // 刷新列表操作
        LiveEventBus.get("bug_tag_refresh_home_list", Boolean::class.java)
            .observe(this) { this.refreshLiveList() }
    }

    /**
     * Unlike refreshLiveList, this skips the login check and only acts once isInitializedState
     * returns true.
     */
    fun refreshIfReady() {
        if (isInitializedState()) viewModel.refresh()
    }

    fun refreshLiveList() {
        if (LoginManager.isLoggedIn) {
            viewModel.refresh()
        }
    }

    fun showHintDialog(hintEntity: LiveHintEntity) {
        // When show is false, navigation happens at once; otherwise it waits until the dialog's
        // button dismisses it.
        if (hintEntity.show) {
            val dialog = DialogFactory.createMessageDialog(hintEntity.title,
                hintEntity.content, true
            ) { _, dd ->
                dd.dismiss()
                LiveFragment.navigate(
                    this,
                    navController, hintEntity.liveId
                )
            }
            dialog.showNow(childFragmentManager)
        } else {
            LiveFragment.navigate(
                this,
                navController, hintEntity.liveId
            )
        }
    }
}
