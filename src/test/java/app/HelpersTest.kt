package app

import app.alarm.AlarmWindowFlags
import app.auth.DefaultAuthKey
import app.coroutine.ResumeAction
import app.trace.TraceSection
import consumer.ValueConsumer
import ir.symetec.haminas.HaminasAlarmActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTrace
import store.ReadyState
import store.StateCache
import store.StateStore

@RunWith(RobolectricTestRunner::class)
class HelpersTest {
    @Test
    fun resumeActionHandsValuesToConsumer() = runBlocking {
        val seen = ArrayList<Any?>()
        flowOf("a", "b").collect(ResumeAction(ValueConsumer { seen.add(it) }, 0))
        assertEquals(listOf("a", "b"), seen)
    }

    @Test
    fun resumeActionReloadsStoreUntilReady() = runBlocking {
        var loads = 0
        val store = StateStore(StateCache()) {
            delay(1)
            "data ${++loads}"
        }
        flowOf(Unit, Unit).collect(ResumeAction(store, 1))
        assertEquals("data 1", (store.cache.currentState() as ReadyState).data)
        assertEquals(1, loads)
    }

    @Test
    fun traceLabelOfLongNameKeepsPlatformLimit() {
        TraceSection.beginTrace("n".repeat(200))
        val label = ShadowTrace.getCurrentSections().last()
        assertEquals(127, label.length)
        assertTrue(label.endsWith("n..."))
    }

    @Test
    fun defaultAuthKeysAreAllEqual() {
        assertEquals(DefaultAuthKey.INSTANCE, DefaultAuthKey())
        assertEquals(DefaultAuthKey.INSTANCE.hashCode(), DefaultAuthKey().hashCode())
        assertNotEquals(DefaultAuthKey.INSTANCE, Any())
    }

    @Test
    fun windowFlagsShowAlarmOverLockScreenAndWakeDisplay() {
        val activity = Robolectric.buildActivity(HaminasAlarmActivity::class.java).get()
        AlarmWindowFlags.showOverLockScreen(activity)
        AlarmWindowFlags.turnScreenOn(activity)
        assertTrue(shadowOf(activity).showWhenLocked)
        assertTrue(shadowOf(activity).turnScreenOn)
    }
}
