package ir.symetec.haminas

import android.app.NotificationManager
import android.content.Intent
import android.media.RingtoneManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.util.DataSource

/**
 * The start: delivers one alarm broadcast to the app in Robolectric, as AlarmManager would, and
 * prints what the app then shows. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner::class)
class AlarmStart {
    private fun texts(view: View): List<String> = when (view) {
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }

    @Test
    fun fireAlarm() {
        val app = RuntimeEnvironment.getApplication()
        // The host's part: a tone behind the alarm URI, and the overlay permission when asked for.
        val tone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, tone), ShadowMediaPlayer.MediaInfo(1000, 0))
        ShadowSettings.setCanDrawOverlays(System.getProperty("overlay") == "true")

        app.sendBroadcast(
            Intent(app, HaminasAlarmReceiver::class.java)
                .putExtra("task_id", System.getProperty("task", "1"))
                .putExtra("title", System.getProperty("title"))
                .putExtra("body", System.getProperty("body"))
        )
        ShadowLooper.idleMainLooper()

        var screen = shadowOf(app).nextStartedActivity
        if (screen == null) {
            val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
            println("Notification on channel ${notification.channelId}:")
            println("  ${notification.extras.getCharSequence("android.title")}")
            notification.extras.getCharSequence("android.text")?.let { println("  $it") }
            // The system opens the full-screen intent when the device is locked.
            screen = shadowOf(notification.fullScreenIntent).savedIntent
        }
        val activity = Robolectric.buildActivity(HaminasAlarmActivity::class.java, screen).setup().get()
        println("Alarm screen (ringing: ${activity.mediaPlayer?.isPlaying == true}):")
        texts(activity.window.decorView).forEach { println("  $it") }
    }
}
