package ir.symetec.haminas

import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.VibratorManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.alarm.ActionClickListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.util.DataSource
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class AlarmTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    private val notifications get() = context.getSystemService(NotificationManager::class.java)!!
    private val alarms get() = shadowOf(context.getSystemService(AlarmManager::class.java))
    private val vibrator get() = shadowOf(context.getSystemService(VibratorManager::class.java)!!.defaultVibrator)
    private val tone get() = DataSource.toDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM))

    @Before
    fun registerAlarmTone() {
        ShadowMediaPlayer.addMediaInfo(tone, ShadowMediaPlayer.MediaInfo(1000, 0))
    }

    private fun fire(taskId: String, title: String?, body: String?) = HaminasAlarmReceiver().onReceive(
        context,
        Intent().putExtra("task_id", taskId).putExtra("title", title).putExtra("body", body)
    )

    private fun texts(view: View): List<String> = when (view) {
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }

    private fun openAlarmScreen(intent: Intent) = Robolectric.buildActivity(HaminasAlarmActivity::class.java, intent).setup().get()

    @Test
    fun withoutOverlayPermissionPostsFullScreenNotificationOnAlarmChannel() {
        ShadowSettings.setCanDrawOverlays(false)
        fire("t1", "جلسه", "ساعت ده")

        val id = "t1".hashCode() and 0x7FFFFFFF
        val notification = shadowOf(notifications).getNotification(id)
        assertEquals("haminas_alarm_fullscreen", notification.channelId)
        assertEquals("جلسه", notification.extras.getString("android.title"))
        assertEquals("ساعت ده", notification.extras.getString("android.text"))
        val screen = shadowOf(notification.fullScreenIntent).savedIntent
        assertEquals(HaminasAlarmActivity::class.java.name, screen.component!!.className)
        assertEquals(id, screen.getIntExtra("notif_id", -1))
        assertNotNull(notifications.getNotificationChannel("haminas_alarm_fullscreen"))
        assertNull(shadowOf(context).nextStartedActivity)
    }

    @Test
    fun withOverlayPermissionStartsAlarmScreenDirectly() {
        ShadowSettings.setCanDrawOverlays(true)
        fire("t2", "  ", null)

        val started = shadowOf(context).nextStartedActivity
        assertEquals(HaminasAlarmActivity::class.java.name, started.component!!.className)
        // A blank title is replaced before it reaches the screen.
        assertEquals("یادآور", started.getStringExtra("title"))
        assertTrue(shadowOf(notifications).allNotifications.isEmpty())
    }

    @Test
    fun alarmScreenShowsTaskRingsVibratesAndCancelsItsNotification() {
        ShadowSettings.setCanDrawOverlays(false)
        fire("t3", "دارو", "قرص شب")
        val id = "t3".hashCode() and 0x7FFFFFFF
        val screenIntent = shadowOf(shadowOf(notifications).getNotification(id).fullScreenIntent).savedIntent

        val activity = openAlarmScreen(screenIntent)

        val shown = texts(activity.window.decorView)
        assertTrue(shown.containsAll(listOf("⏰", "دارو", "قرص شب", "۵ دقیقه بعد", "خاموش کردن")))
        assertTrue(shown.any { it.matches(Regex("[۰-۹]{2}:[۰-۹]{2}")) })
        assertTrue(activity.mediaPlayer!!.isPlaying)
        assertTrue(activity.mediaPlayer!!.isLooping)
        assertTrue(vibrator.isVibrating)
        assertTrue(shadowOf(activity).showWhenLocked)
        assertNull(shadowOf(notifications).getNotification(id))
    }

    @Test
    fun alarmScreenShowsAndVibratesWhenTheToneCannotBeOpened() {
        ShadowMediaPlayer.addException(tone, IOException())
        val activity = openAlarmScreen(Intent().putExtra("task_id", "t9").putExtra("title", "آب"))

        assertTrue(texts(activity.window.decorView).contains("آب"))
        assertNull(activity.mediaPlayer)
        assertTrue(vibrator.isVibrating)
    }

    @Test
    fun alarmScreenWithoutNotifIdLeavesNotificationsAlone() {
        ShadowSettings.setCanDrawOverlays(false)
        fire("t4", "a", null)
        openAlarmScreen(Intent().putExtra("task_id", "t4"))
        assertEquals(1, shadowOf(notifications).size())
    }

    private fun button(activity: HaminasAlarmActivity, label: String): View = ArrayList<View>().also {
        activity.window.decorView.findViewsWithText(it, label, View.FIND_VIEWS_WITH_TEXT)
    }.single()

    @Test
    fun snoozeButtonStopsRingingAndRingsSameTaskFiveMinutesLater() {
        val activity = openAlarmScreen(
            Intent().putExtra("task_id", "t5").putExtra("title", "ورزش").putExtra("body", "دویدن")
        )
        val before = System.currentTimeMillis()
        button(activity, "۵ دقیقه بعد").performClick()

        assertNull(activity.mediaPlayer)
        assertTrue(activity.isFinishing)
        val alarm = alarms.scheduledAlarms.single()
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type)
        assertTrue(alarm.triggerAtTime - before in 299_000..301_000)

        // When it fires, the same task rings with the same texts.
        val fired = shadowOf(alarm.operation).savedIntent
        assertEquals(HaminasAlarmReceiver::class.java.name, fired.component!!.className)
        assertEquals("t5", fired.getStringExtra("task_id"))
        assertEquals("ورزش", fired.getStringExtra("title"))
        assertEquals("دویدن", fired.getStringExtra("body"))
    }

    @Test
    fun dismissButtonStopsRingingWithNothingScheduled() {
        val activity = openAlarmScreen(Intent().putExtra("task_id", "t6").putExtra("title", "x"))
        button(activity, "خاموش کردن").performClick()

        assertNull(activity.mediaPlayer)
        assertFalse(vibrator.isVibrating)
        assertTrue(activity.isFinishing)
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }

    @Test
    fun clickListenerSnoozesWithFallbackTitleAndReplacesEarlierSnooze() {
        val activity = openAlarmScreen(Intent().putExtra("task_id", "t7").putExtra("title", " "))
        ActionClickListener(activity, 0).onClick(null)
        ActionClickListener(activity, 0).onClick(null)

        val alarm = alarms.scheduledAlarms.single()
        assertEquals("همیناس", shadowOf(alarm.operation).savedIntent.getStringExtra("title"))
        assertNull(activity.mediaPlayer)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun clickListenerDismissesWithNothingScheduled() {
        val activity = openAlarmScreen(Intent().putExtra("task_id", "t8"))
        ActionClickListener(activity, 1).onClick(null)

        assertNull(activity.mediaPlayer)
        assertTrue(activity.isFinishing)
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }
}
