/*
 * Robolectric tests of two shared UI helpers on a plain launched activity: the confirm dialog from
 * DialogFactory, and showListState, which drives a swipe-refresh layout and a quick adapter from a
 * UiModel holding a list page.
 */
package app.base

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.feature.DialogFactory
import app.ui.common.ListModel
import app.ui.common.UiModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixsalio.android.live.R
import com.solbebex.baselib.ui.UiStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.EndOfTest
import testing.launch

@RunWith(RobolectricTestRunner::class)
class DialogAndListStateTest {

    @get:Rule
    val end = EndOfTest()

    /**
     * Implements LoadMoreModule so the adapter has a load-more module for showListState to use
     * when it appends pages.
     */
    class RowAdapter : BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1), LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: String) {
            holder.setText(android.R.id.text1, item)
        }
    }

    private val activity = launch(AppCompatActivity::class.java)

    @Test
    fun confirmDialogCallsBackOnConfirmAndHidesAnEmptyTitle() {
        var confirmed = false
        // The empty title should hide the title label; the callback only records that confirm was
        // pressed.
        val dialog = DialogFactory.createConfirmDialog("", "确认删除此直播？") { _, _ -> confirmed = true }
            .showNow(activity.supportFragmentManager)
        val root = dialog.requireView()
        assertEquals(View.GONE, root.findViewById<View>(R.id.title_label).visibility)
        assertEquals("确认删除此直播？", root.findViewById<TextView>(R.id.content_label).text)
        root.findViewById<View>(R.id.confirm_label).performClick()
        assertTrue(confirmed)

        // Shown again while it is added, it is replaced by itself.
        dialog.showNow(activity.supportFragmentManager)
        // The fragment manager holds the dialog once, so the second showNow added no copy.
        assertEquals(listOf(dialog), activity.supportFragmentManager.fragments)
    }

    @Test
    fun listStateShowsEmptyAndFailedViewsAndAppendsLaterPages() {
        val adapter = RowAdapter()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        // Starts refreshing so the first call can be seen to end it.
        val refresh = SwipeRefreshLayout(activity).apply { isRefreshing = true }
        var retried = false
        val retry = View.OnClickListener { retried = true }

        // Page 1 with no rows and no next page shows the empty layout with its empty text.
        UiModel(UiStatus.SUCCESS, data = ListModel(1, false, mutableListOf<String>())).showListState(refresh, list, adapter, retry)
        assertFalse(refresh.isRefreshing)
        assertEquals("暂无数据", adapter.emptyLayout!!.findViewById<TextView>(R.id.emptyTextViewId).text)

        // A failed first page shows the failed layout, whose retry button calls the listener
        // passed in.
        UiModel(UiStatus.FAILED, data = ListModel(1, false, mutableListOf<String>())).showListState(refresh, list, adapter, retry)
        adapter.emptyLayout!!.findViewById<View>(R.id.failedRetryBtnId).performClick()
        assertTrue(retried)

        // Page 1 with a next page, then page 2 without one: the later page is appended, giving a,
        // b, c rather than just c.
        UiModel(UiStatus.SUCCESS, data = ListModel(1, true, mutableListOf("a", "b"))).showListState(refresh, list, adapter, retry)
        UiModel(UiStatus.SUCCESS, data = ListModel(2, false, mutableListOf("c"))).showListState(refresh, list, adapter, retry)
        assertEquals(listOf("a", "b", "c"), adapter.data)
    }
}
