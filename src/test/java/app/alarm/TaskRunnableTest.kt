package app.alarm

import android.media.MediaFormat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import component.ComponentHost
import component.RunnableHolder
import encoder.AudioEncoderThread
import encoder.EncoderConfig
import errors.SelectorError
import executors.SerialExecutor
import io.flutter.embedding.engine.FlutterJNI
import io.flutter.plugin.platform.l_2
import ir.symetec.haminas.QuickAddActivity
import jobs.CancellableTask
import loader.EngineLoader
import loader.InitTask
import misc.IdleTask
import nodes.TaskNode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaCodec
import output.TrackWriter
import results.ResultCallback
import selector.SelectorSession
import transition.EffectOperation
import transition.EffectsController
import java.io.ByteArrayInputStream
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class TaskRunnableTest {
    private val log = ArrayList<Any?>()

    @Test
    fun kindsZeroToThreeFinishNotifyCancelAndReport() {
        val activity = Robolectric.buildActivity(QuickAddActivity::class.java).setup().get()
        TaskRunnable(activity, 0).run()
        assertTrue(activity.isFinishing)

        TaskRunnable(ResultCallback { log.add("result $it") }, 1).run()
        TaskRunnable(CancellableTask { log.add("cancel $it") }, 2).run()
        TaskRunnable(null, 2).run()
        var error: SelectorError? = null
        TaskRunnable(SelectorSession { error = it }, 3).run()
        assertEquals(listOf("result null", "cancel null"), log)
        assertEquals(2, error!!.type)
        assertTrue(error!!.message!!.startsWith("Failed to launch the selector UI"))
    }

    @Test
    fun kindFourSendsPauseAndStopOnlyWhenNothingIsResumedOrStarted() {
        val owner = ProcessLifecycleOwner()
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        owner.pauseSent = false
        owner.stopSent = false
        owner.startedCounter = 1
        TaskRunnable(owner, 4).run()
        assertEquals(Lifecycle.State.STARTED, owner.lifecycle.currentState)
        assertTrue(owner.pauseSent)
        assertFalse(owner.stopSent)

        owner.startedCounter = 0
        TaskRunnable(owner, 4).run()
        assertEquals(Lifecycle.State.CREATED, owner.lifecycle.currentState)
        assertTrue(owner.stopSent)

        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        owner.startedCounter = 1
        owner.resumedCounter = 1
        owner.pauseSent = false
        TaskRunnable(owner, 4).run()
        assertEquals(Lifecycle.State.RESUMED, owner.lifecycle.currentState)
    }

    @Test
    fun kindsFiveToSevenRunTheirWork() {
        TaskRunnable(EffectsController(), EffectOperation { log.add("effect") }).run()

        val holder = RunnableHolder()
        holder.pendingRunnable = Runnable { log.add("pending") }
        TaskRunnable(holder, 6).run()
        assertNull(holder.pendingRunnable)
        TaskRunnable(holder, 6).run()
        val failing = Runnable { throw IllegalStateException() }
        holder.pendingRunnable = failing
        try {
            TaskRunnable(holder, 6).run()
            fail()
        } catch (expected: IllegalStateException) {
            assertSame(failing, holder.pendingRunnable)
        }

        val host = ComponentHost()
        host.deferred.add(Runnable { log.add("first") })
        host.deferred.add(Runnable { log.add("second") })
        TaskRunnable(host, 7).run()
        assertTrue(host.deferred.isEmpty())
        assertEquals(listOf("effect", "pending", "first", "second"), log)
    }

    private fun encoderThread() = AudioEncoderThread(
        MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2), "test.aac.encoder", TrackWriter(), EncoderConfig(3)
    )

    @Test
    fun kindEightStartsTheEncoderOrKeepsTheError() {
        ShadowMediaCodec.addEncoder("test.aac.encoder", ShadowMediaCodec.CodecConfig(1024, 1024) { input, output -> output.put(input) })
        val thread = encoderThread().apply { start() }
        TaskRunnable(thread, 8).run()
        assertEquals(0.1764f, thread.bytesPerMicrosecond, 1e-6f)
        assertNotNull(thread.codec)
        assertEquals(3, thread.trackHandle.id)
        assertSame(thread.trackHandle, thread.writer.tracks.single())
        assertNull(thread.error)

        // A thread that was never started has no looper for the codec's callbacks.
        val broken = encoderThread()
        TaskRunnable(broken, 8).run()
        assertNotNull(broken.error)
        assertNull(broken.codec)
        assertNull(broken.trackHandle)
    }

    @Test
    fun kindsNineToElevenAndThirteenReachTheirTargets() {
        TaskRunnable(object : l_2() {
            override fun d(flag: Boolean) {
                log.add("d $flag")
            }
        }, 9).run()
        val node = TaskNode { log.add("first node") }
        node.next = TaskNode { log.add("next node") }
        TaskRunnable(node, 10).run()
        val jni = object : FlutterJNI() {
            override fun prefetchDefaultFontManager() {
                log.add("fonts")
            }
        }
        TaskRunnable(InitTask(EngineLoader(jni)), 13).run()
        TaskRunnable(IdleTask(), 99).run()
        assertEquals(listOf("d false", "next node", "fonts"), log)

        var closed = false
        val stream = object : ByteArrayInputStream(ByteArray(20000)) {
            override fun close() {
                closed = true
            }
        }
        TaskRunnable(stream, 11).run()
        assertEquals(0, stream.available())
        assertTrue(closed)
    }

    @Test
    fun kindTwelveRunsQueuedTasksOneAtATimeInOrder() {
        val passes = ArrayList<Runnable>()
        val serial = SerialExecutor(Executor { passes.add(it) })
        serial.execute { log.add(1) }
        serial.execute { log.add(2) }
        // Another drain is running: this pass leaves the queue to it.
        serial.running.set(true)
        passes.removeAt(0).run()
        assertEquals(2, serial.queue.size)
        serial.running.set(false)

        while (passes.isNotEmpty()) {
            passes.removeAt(0).run()
        }
        assertEquals(listOf<Any>(1, 2), log)
        assertTrue(serial.queue.isEmpty())
    }
}
