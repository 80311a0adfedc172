/*
 * Checks that UiModel hands out its data only once and that equals and hashCode ignore whether the
 * data has been consumed.
 */
package app.ui.common

import com.solbebex.baselib.ui.UiStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

class UiModelTest {

    @Test
    fun dataIsHandedOutOnceAndEqualsIgnoresConsumption() {
        val model = UiModel(UiStatus.SUCCESS, "ok", 42)
        val fresh = UiModel(UiStatus.SUCCESS, "ok", 42)

        assertEquals(42, model.consumeData())
        assertNull(model.consumeData())
        // After consumeData, tryConsume reports false because the data is already taken.
        assertFalse(model.tryConsume())
        assertEquals(fresh, model)
        assertEquals(fresh.hashCode(), model.hashCode())
        // withData(42) gives a model from which 42 can be consumed again.
        assertEquals(42, model.withData(42).consumeData())
    }
}
