/*
 * Shows the user's paged message list, lets them clear every message after a confirm dialog, and
 * offers a shortcut to the system notification settings. The view model's messages stream is drawn
 * by renderMessages, and its clearResult stream by renderEmptyState. Both draw through
 * showListState and show the toolbar's clear button only while the adapter holds items. Retry and
 * load-more call back into the view model, and onResume posts whether the notification prompt
 * should show.
 */
package com.ixsalio.android.live.ui.mine

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BindingFragment
import app.base.showListState
import com.solbebex.baselib.ui.UiStatus
import com.ixsalio.android.live.R
import app.ui.common.ListModel
import app.ui.common.PageResult
import app.databinding.ListPageBaseBinding
import app.util.navigateSafely
import com.ixsalio.android.live.repository.entity.MsgEntity
import app.feature.DialogFactory
import app.feature.NotificationHelper
import app.live3.MessageListViewModel
import app.live3.MsgListAdapter
import app.util.CommonUtils

/**
 * 我的消息
 */
class MyMsgFragment : BindingFragment<ListPageBaseBinding, MessageListViewModel>() {

    companion object {
        /**
         * 跳转到我的消息页
         */
        fun navigate(navController: NavController?) {
            // A null controller makes this a no-op.
            navController?.let {
                it.navigateSafely(R.id.action_mineFragment_to_nav_graph_my_msg)
            }
        }
    }

    override val layoutRes: Int
        get() = R.layout.my_msg

    override val viewModel: MessageListViewModel by viewModels()

    private val adapter = MsgListAdapter()

    override fun initViewOnce() {
        // messages feeds the normal list, clearResult feeds the emptied state after a clear.
        viewModel.messages.observe(this, ::renderMessages)
        viewModel.clearResult.observe(this, ::renderEmptyState)
    }

    override fun initObservers() {
        // Starts the first load of the list.
        viewModel.refresh()
    }

    /**
     * Runs from the adapter's load-more listener set in initRecyclerView.
     */
    private fun onRefresh() {
        viewModel.loadFirstPage()
    }

    private fun renderMessages(notificationResult: PageResult<ListModel<MsgEntity>>) {
        notificationResult.showListState(
            layout = null,
            view = bindingOrNull?.recyclerView,
            adapter = adapter,
            clickRetryListener = ::onRetryClick,
            emptyImageRes = R.drawable.ic_empty_msg,
            emptyString = "这里什么都没有~"
        )
        // Hides the clear button when the result left the adapter empty, so there is nothing to
        // clear.
        bindingOrNull?.toolbar?.rightTextView?.isVisible = adapter.data.isNotEmpty()
    }

    private fun onRetryClick(view: View) {
        viewModel.refresh()
    }

    private fun renderEmptyState(clearResult: PageResult<*>) {
        // A failed clear leaves the current list on screen untouched.
        if (clearResult.isSuccess) {
            // Builds a successful empty page locally, so showListState swaps to the empty view
            // without reloading.
            PageResult<ListModel<MsgEntity>>(
                status = UiStatus.SUCCESS,
                data = ListModel(1, true, arrayListOf())
            ).showListState(
                layout = null,
                view = bindingOrNull?.recyclerView,
                adapter = adapter,
                clickRetryListener = ::onEmptyRetryClick,
                emptyImageRes = R.drawable.ic_empty_msg,
                emptyString = "这里什么都没有~"
            )
            bindingOrNull?.toolbar?.rightTextView?.isVisible = adapter.data.isNotEmpty()
        }
    }

    private fun onEmptyRetryClick(view: View) {
        viewModel.refresh()
    }

    override fun setupView(savedInstanceState: Bundle?) {
        binding.setViewModel(viewModel)
        initRecyclerView()

        // The confirm dialog runs before any data is removed.
        binding.toolbar.setRightButton("清空", ::onClearClick)

        // 点击前往开启通知
        binding.tvToOpen.setOnClickListener(DebouncedClickListener(500, binding.tvToOpen, this))
    }

    private fun onClearClick(view: View) {
        DialogFactory.createConfirmDialog(
            title = "",
            content = "确认清空全部消息？",
            cancelText = "取消",
            confirmText = "确定",
            onClickConfirm = { _, dialog ->
                dialog.dismiss()
                viewModel.clearMessages()
            }).showNow(childFragmentManager)
    }

    /**
     * Accepts a click only if more than debounceTime ms passed since the last accepted one. With
     * 500, clicks at 1000, 1300 and 1600 ms open settings at 1000 and 1600 only, because 300 is
     * not greater than 500.
     */
    class DebouncedClickListener(
        private val debounceTime: Long, // 防抖时间间隔，例如：500毫秒
        private val btnOpenNotifyPush: View,
        private val fragment: MyMsgFragment
    ) : View.OnClickListener {
        /**
         * Starts at 0, so the first click is accepted.
         */
        private var lastClickTime: Long = 0

        override fun onClick(v: View?) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastClickTime > debounceTime) {
                lastClickTime = currentTime
                NotificationHelper.openNotificationSettings(fragment.requireActivity())
            }
        }
    }

    private fun initRecyclerView() {
        adapter.loadMoreModule.setOnLoadMoreListener {
            onRefresh()
        }
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = this@MyMsgFragment.adapter
            this@MyMsgFragment.adapter.setEmptyView(R.layout.item_empty_msg)
        }
    }

    /**
     * Checked on every resume, so returning from the settings screen updates the prompt: GONE when
     * notifications are on, VISIBLE otherwise.
     */
    override fun onResume() {
        super.onResume()
        viewModel.pageState.postValue(
            if (NotificationHelper.isNotificationEnabled()) View.GONE
            else View.VISIBLE
        )
    }
}
