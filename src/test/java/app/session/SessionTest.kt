/*
 * Checks the session and preference objects under Robolectric: login state needs both a token and
 * a user id, logout clears the user data but leaves the DataCollectionSwitch flags alone, the
 * update prompt is due at most once per 24 hours, and the API domain prefers a stored override
 * over the preset.
 */
package app.session

import app.util.KvStore
import config.BaseLib
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SessionTest {

    @Test
    fun loggedInNeedsTokenAndUserIdAndLogoutClearsOnlyTheUserStore() {
        LoginManager.token = "t1"
        // A token alone is not enough; isLoggedIn stays false until userId is also set.
        assertFalse(LoginManager.isLoggedIn)
        LoginManager.userId = "10001"
        assertTrue(LoginManager.isLoggedIn)
        DataCollectionSwitch.isFirstOpen = false

        LoginManager.logout()

        assertFalse(LoginManager.isLoggedIn)
        assertEquals("", LoginManager.token)
        // isFirstOpen survives logout, so it is kept outside the store that logout clears.
        assertFalse(DataCollectionSwitch.isFirstOpen)
    }

    @Test
    fun updatePromptIsDueAtMostOnceADay() {
        assertTrue(DataCollectionSwitch.isUpdateNotifyDue)
        // Reading isUpdateNotifyDue has a side effect: the first true read records the time, so an
        // immediate second read is false.
        assertFalse(DataCollectionSwitch.isUpdateNotifyDue)
        // Backdating the stored time by 25 hours (25 * 3600 * 1000 ms) moves it past the one-day
        // window, so the prompt is due again.
        KvStore.saveToCommon("SP_KEY_PREV_UPDATE_NOTIFY_TIME", System.currentTimeMillis() - 25 * 3600 * 1000L)
        assertTrue(DataCollectionSwitch.isUpdateNotifyDue)
    }

    @Test
    fun apiDomainIsTheStoredOverrideElseThePreset() {
        assertEquals(BaseLib.getTest1ApiDomain(), BaseLib.getApiDomain())
        BaseLib.apiDomainLocal = "http://127.0.0.1:8080/"
        assertEquals("http://127.0.0.1:8080/", BaseLib.getApiDomain())
    }
}
