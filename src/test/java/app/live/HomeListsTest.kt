/*
 * End-to-end tests of live home and the lives list on a signed-in MainActivity backed by
 * TestServer: status tabs, row taps and store buttons, the debug button's time-window dialogs, and
 * paging through a failed page. The helpers find the four status pages by their status argument,
 * select tabs through the pager and scroll a row into view before returning it; short sleeps space
 * out taps that follow each other.
 */
package app.live

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.databinding.BaseSwipeRecyclerBinding
import app.databinding.ListBaseBinding
import app.databinding.TabBaseBinding
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.ixsalio.android.live.R
import com.ixsalio.android.live.ui.MainActivity
import live.LiveHomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.EndOfTest
import testing.TestServer
import testing.awaitScreen
import testing.awaitToast
import testing.bound
import testing.dialogs
import testing.idleUntil
import testing.launchSignedIn
import testing.texts

@RunWith(RobolectricTestRunner::class)
class HomeListsTest {

    @get:Rule
    val end = EndOfTest()

    private lateinit var activity: MainActivity

    @Before
    fun logIn() {
        activity = launchSignedIn()
    }

    private fun home(): LiveHomeFragment =
        activity.awaitScreen(R.id.mainFragment).childFragmentManager.fragments.filterIsInstance<LiveHomeFragment>().single()

    /** Selects a tab of live home, as its tab does, and returns the page's list. */
    private fun tab(pages: List<LiveStatusListFragment>, index: Int): RecyclerView {
        // Sets the pager's item as a tab tap does, then waits for the page to resume, which only
        // the selected page does.
        home().bound<TabBaseBinding>().viewPager.currentItem = index
        idleUntil { pages[index].isResumed }
        return pages[index].list()
    }

    private fun pages(): List<LiveStatusListFragment> {
        val home = home()
        idleUntil { home.childFragmentManager.fragments.size == 4 }
        // Orders the pages like the tabs by matching each page's status argument.
        return listOf("", "4", "2", "6").map { status ->
            home.childFragmentManager.fragments.filterIsInstance<LiveStatusListFragment>()
                .single { it.arguments?.getString("tag_live_status") == status }
        }
    }

    private fun Fragment.list() = bound<BaseSwipeRecyclerBinding>().recyclerView

    private fun RecyclerView.row(name: String): View {
        // Waits for the item in the adapter data, scrolls to it, then waits for a laid-out child
        // showing the name, since only rows on screen have views.
        idleUntil { (adapter as LiveListAdapter).data.any { it.name == name } }
        scrollToPosition((adapter as LiveListAdapter).data.indexOfFirst { it.name == name })
        idleUntil { (0 until childCount).any { texts(getChildAt(it)).contains(name) } }
        return (0 until childCount).map { getChildAt(it) }.first { texts(it).contains(name) }
    }

    @Test
    fun homeTabsListByStatusAndRowsReact() {
        val pages = pages()
        val all = pages[0].list()
        all.row("年货节直播专场")
        val living = tab(pages, 1)
        living.row("阿青好物分享")
        // The status-4 tab keeps the live on air and leaves out the one not yet started, as the
        // toasts below tell apart.
        assertTrue(texts(living).contains("年货节直播专场") && !texts(living).contains("春季新品预告"))
        val replays = tab(pages, 3)
        replays.row("冬季清仓回顾")
        assertTrue(!texts(replays).contains("茶山溯源直播"))
        tab(pages, 0)

        all.row("春季新品预告").performClick()
        // Tapping a live that has not started only toasts so; a live on air toasts that it can be
        // watched from the user side.
        assertEquals("直播未开始", awaitToast())
        Thread.sleep(600)
        all.row("年货节直播专场").performClick()
        assertEquals("正在直播中，可以在用户端中围观", awaitToast())

        val row = all.row("年货节直播专场")
        Thread.sleep(600)
        // Adding to the store asks to confirm first; once confirmed, the row swaps the add button
        // for the remove button.
        row.findViewById<View>(R.id.tv_add_into_store).performClick()
        val confirm = pages[0].childFragmentManager.dialogs().single()
        assertTrue(texts(confirm.requireView()).contains("是否确认加入到店铺中？"))
        confirm.requireView().findViewById<View>(R.id.confirm_label).performClick()
        idleUntil { all.row("年货节直播专场").findViewById<View>(R.id.tv_rm_out_store).visibility == View.VISIBLE }
        assertEquals(View.GONE, all.row("年货节直播专场").findViewById<View>(R.id.tv_add_into_store).visibility)

        Thread.sleep(600)
        all.row("冬季清仓回顾").performClick()
        activity.awaitScreen(R.id.liveReplayDetailFragment)
    }

    @Test
    fun livesListDebugButtonFollowsTheTimeWindows() {
        activity.findViewById<View>(R.id.tab_live).performClick()
        val page = activity.awaitScreen(R.id.mainFragment).childFragmentManager.fragments.filterIsInstance<LiveListFragment>().single()
        idleUntil { page.isResumed && runCatching { page.bound<ListBaseBinding>() }.isSuccess }
        val list = page.bound<ListBaseBinding>().recycler
        fun debug(name: String) {
            Thread.sleep(600)
            list.row(name).findViewById<View>(R.id.live_playback).performClick()
        }
        fun dialogText() = page.childFragmentManager.dialogs().single().let { it to texts(it.requireView()) }

        // The debug button answers by time window: a live past its window is called cancelled, one
        // more than an hour away is refused, and one on air asks to confirm goods are listed
        // before the live room opens.
        debug("茶山溯源直播")
        dialogText().let { (dialog, text) -> assertTrue(text.contains("直播时间内未进行直播，直播已取消，请联系运营人员")); dialog.dismiss() }
        debug("周末生鲜特卖")
        dialogText().let { (dialog, text) -> assertTrue(text.contains("未到直播时间，直播前一个小时可进行直播调试")); dialog.dismiss() }
        idleUntil { page.childFragmentManager.dialogs().isEmpty() }

        debug("年货节直播专场")
        idleUntil { page.childFragmentManager.dialogs().isNotEmpty() }
        dialogText().let { (dialog, text) ->
            assertTrue(text.contains("请确认商品已上架后再开播"))
            dialog.requireView().findViewById<View>(R.id.confirm_label).performClick()
        }
        activity.awaitScreen(R.id.liveFragment)
        activity.onBackPressedDispatcher.onBackPressed()
    }

    @Test
    fun withinTheHourTheDebugButtonConfirmsThenOpensTheRoom() {
        activity.findViewById<View>(R.id.tab_live).performClick()
        val page = activity.awaitScreen(R.id.mainFragment).childFragmentManager.fragments.filterIsInstance<LiveListFragment>().single()
        idleUntil { page.isResumed && runCatching { page.bound<ListBaseBinding>() }.isSuccess }
        // A live within the hour gets a warning that this is only a trial users cannot see;
        // confirming opens the live room.
        page.bound<ListBaseBinding>().recycler.row("春季新品预告").findViewById<View>(R.id.live_playback).performClick()
        val confirm = page.childFragmentManager.dialogs().single()
        assertTrue(texts(confirm.requireView()).contains("未到直播时间，目前只是试播，用户端用户不可见"))
        confirm.requireView().findViewById<View>(R.id.confirm_label).performClick()
        activity.awaitScreen(R.id.liveFragment)
    }

    @Test
    fun doubleTappingHomeRefreshesAndScrollingLoadsTheNextPage() {
        val server = TestServer.current!!
        val all = pages()[0].list()
        all.row("春季新品预告")
        // Adds 25 copies of one live with new ids and names through a JSON round trip, keeping its
        // vendor and other fields.
        val template = server.lives.first { it.name == "春季新品预告" }
        val gson = com.google.gson.Gson()
        repeat(25) {
            val copy = gson.toJsonTree(template).asJsonObject.apply { addProperty("id", "9$it"); addProperty("name", "加场直播$it") }
            server.lives += gson.fromJson(copy, template.javaClass)
        }
        val total = server.lives.count { it.vendorId == template.vendorId }

        // A double tap on the home tab reloads the list, so page 1 picks up the new lives.
        activity.findViewById<View>(R.id.tab_home).run { performClick(); performClick() }
        val adapter = all.adapter as LiveListAdapter
        // Page 1 stops at 20 rows, leaving the rest for the next page.
        idleUntil { adapter.data.size == 20 }
        // The next page fails once; asked for again, it is that page that comes.
        server.failing += "live/list"
        all.scrollToPosition(adapter.itemCount - 1)
        // With live/list failing, the load-more request fails and the module shows its fail state.
        idleUntil { adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.Fail }
        server.failing -= "live/list"
        adapter.loadMoreModule.loadMoreToLoading()
        idleUntil { adapter.data.size == total }
    }
}
