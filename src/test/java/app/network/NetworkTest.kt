/*
 * Runs view models against the local test server under Robolectric and checks how request results
 * come back: a paged list, a server failure shown as a toast, a code that posts the force-logout
 * event, and the code given when there is no active network. Each test builds its view model with
 * an empty SavedStateHandle, starts a request, and waits on the exposed LiveData with await or
 * idleUntil before asserting. setUp starts the server and signs in before every test, and every
 * test runs under the EndOfTest rule.
 */
package app.network

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.SavedStateHandle
import app.live3.BookingListViewModel
import app.live3.MessageListViewModel
import app.session.LoginManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.solbebex.baselib.ui.UiStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testing.EndOfTest
import testing.TestServer
import testing.await
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class NetworkTest {

    @get:Rule
    val end = EndOfTest()

    @Before
    fun setUp() {
        TestServer.start()
        TestServer.signIn()
    }

    @Test
    fun requestSucceedsAndPagesThroughTheList() {
        val viewModel = MessageListViewModel(SavedStateHandle())
        viewModel.refresh()
        // await blocks until the LiveData holds a value; the first page has to be page 1 with 20
        // entries and a further page, and the second page adds 4 more, so 24 items are asserted in
        // all.
        val first = viewModel.messages.await()
        assertEquals(UiStatus.SUCCESS, first.status)
        assertEquals(1, first.data!!.currentPage)
        assertEquals(20, first.data!!.list.size)
        assertTrue(first.data!!.hasNextPage)
        // stateHolder must read false once the first response has arrived.
        assertFalse(viewModel.stateHolder.value!!)

        // After a refresh, loadFirstPage is expected to fetch page 2, as the assertions below read
        // currentPage 2 with 4 entries and no further page.
        viewModel.loadFirstPage()
        // Identity comparison: the test waits for a new result object, since the old one keeps its
        // own page values.
        idleUntil { viewModel.messages.value !== first }
        val second = viewModel.messages.value!!
        assertEquals(2, second.data!!.currentPage)
        assertEquals(4, second.data!!.list.size)
        assertFalse(second.data!!.hasNextPage)
    }

    @Test
    fun serverFailureReachesOnRequestErrorAsAToast() {
        val viewModel = BookingListViewModel(SavedStateHandle())
        // Cancelling booking 3001 at position 0 must fail on the server; both the FAILED result
        // and the toast carrying the server's message have to appear.
        viewModel.cancelBooking("3001", 0)
        val result = viewModel.getDeleteResult().await()
        assertEquals(UiStatus.FAILED, result.status)
        // The toast appears after the result, so the looper is idled until one exists.
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("直播不存在", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun forceLogoutCodePostsTheLogoutEvent() {
        val events = mutableListOf<String?>()
        // observeForever collects every post on the bus key, so the single() below also proves the
        // event is posted exactly once.
        LiveEventBus.get<String>("bus_force_logout").observeForever { events.add(it) }
        // With an expired token the server answers with code 9002, and the request layer must turn
        // that into the logout event.
        LoginManager.token = "expired"
        val viewModel = MessageListViewModel(SavedStateHandle())
        viewModel.refresh()
        assertEquals("9002", viewModel.messages.await().code)
        idleUntil { events.isNotEmpty() }
        assertEquals("登录已失效，请重新登录", events.single())
    }

    @Test
    fun noNetworkGivesItsOwnCode() {
        val connectivity = RuntimeEnvironment.getApplication()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Clearing the active network info makes the connectivity check see no network.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val viewModel = MessageListViewModel(SavedStateHandle())
        viewModel.refresh()
        val result = viewModel.messages.await()
        assertEquals("85797", result.code)
        // Even on this error the result carries non-null data with an empty list; data!! would
        // throw otherwise.
        assertTrue(result.data!!.list.isEmpty())
    }
}
