/*
 * Renders a list request's result into a quick adapter. showListState chooses the success or
 * failure path by isSuccess, and each path returns early unless tryConsume succeeds and data is
 * present. Page 1 stops the refresh spinner and installs an empty or retry view. Later pages only
 * append items or update the load-more footer.
 */
package app.base

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.common.ListModel
import app.ui.common.UiModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ixsalio.android.live.App
import com.ixsalio.android.live.R

/**
 * 显示列表错误状态
 * 处理显示错误状态
 */
fun <T> UiModel<ListModel<T>>.showFailedState(
    layout: SwipeRefreshLayout?,
    view: RecyclerView?,
    adapter: BaseQuickAdapter<T, *>,
    clickRetryListener: View.OnClickListener,
    @DrawableRes failedImageRes: Int,
    failedString: String,
    failedBtnString: String
) {
    if (!tryConsume()) return
    val state = data ?: return
    // A failure on page 1 installs the retry view as the adapter's empty view. A failure on any
    // later page, such as page 3, only marks load-more as failed and keeps the loaded items.
    if (state.currentPage == 1) {
        layout?.isRefreshing = false
        val failedView = View.inflate(App.instance, R.layout.view_failed, null)
        failedView.findViewById<ImageView>(R.id.emptyImageViewId)
            .setImageResource(failedImageRes)
        failedView.findViewById<TextView>(R.id.emptyTextViewId).text = failedString
        val retryBtn = failedView.findViewById<TextView>(R.id.failedRetryBtnId)
        retryBtn.text = failedBtnString
        retryBtn.setOnClickListener(clickRetryListener)
        adapter.setEmptyView(failedView)
        return
    }
    adapter.loadMoreModule.loadMoreFail()
}

/**
 * 显示列表状态
 * 经过判断处理请求成功和错误情况
 */
fun <T> UiModel<ListModel<T>>.showListState(
    layout: SwipeRefreshLayout?,
    view: RecyclerView?,
    adapter: BaseQuickAdapter<T, *>,
    clickRetryListener: View.OnClickListener,
    @DrawableRes emptyImageRes: Int = R.drawable.empty_img_1,
    emptyString: String = App.instance.getString(R.string.app_empty_list),
    @DrawableRes failedImageRes: Int = R.drawable.empty_img_1,
    failedString: String = "网络有点不给力啊",
    failedBtnString: String = "点我重试"
) {
    // showEmptyState also fills and pages the list, so every success goes through it, not only
    // empty results.
    if (isSuccess) {
        showEmptyState(layout, view, adapter, emptyImageRes, emptyString)
    } else {
        showFailedState(
            layout, view, adapter,
            clickRetryListener, failedImageRes, failedString, failedBtnString
        )
    }
}

/**
 * 显示空状态
 */
fun <T> UiModel<ListModel<T>>.showEmptyState(
    layout: SwipeRefreshLayout?,
    view: RecyclerView?,
    adapter: BaseQuickAdapter<T, *>,
    @DrawableRes emptyImageRes: Int,
    emptyString: String
) {
    if (!tryConsume()) {
        return
    }
    val state = data ?: return
    if (state.currentPage == 1) {
        layout?.isRefreshing = false
        val emptyView = View.inflate(App.instance, R.layout.view_empty, null)
        emptyView.findViewById<ImageView>(R.id.emptyImageViewId)
            .setImageResource(emptyImageRes)
        emptyView.findViewById<TextView>(R.id.emptyTextViewId).text = emptyString
        adapter.setEmptyView(emptyView)
        // setList replaces all items, and the empty view set just above shows only when state.list
        // is empty.
        adapter.setList(state.list)
        // Load-more state is updated only when items exist, so an empty first page leaves the
        // footer untouched.
        if (adapter.data.isNotEmpty()) {
            if (state.hasNextPage) {
                adapter.loadMoreModule.loadMoreComplete()
            } else {
                adapter.loadMoreModule.loadMoreEnd()
            }
        }
        // Returns to the top after page 1 is loaded, so the new first items are visible.
        view?.scrollToPosition(0)
    } else {
        // Pages after 1 append their items. When hasNextPage is false, loadMoreEnd shows the end
        // footer instead of resetting for another load.
        adapter.addData(state.list)
        if (state.hasNextPage) {
            adapter.loadMoreModule.loadMoreComplete()
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }
}
