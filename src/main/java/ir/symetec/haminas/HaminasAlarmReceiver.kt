/*
 * Handles an alarm broadcast for one task by reading its id, title and body and making sure the
 * high-importance alarm channel exists on API 26+. It then prepares an intent and a notification
 * that both lead to HaminasAlarmActivity. When the app may draw overlays, it tries to start the
 * activity directly and returns. Otherwise, or if that start throws, it posts the ongoing
 * full-screen notification. One derived id keys both the PendingIntent and the notification, and
 * it travels to the activity as notif_id so the activity can cancel exactly this notification.
 */
package ir.symetec.haminas

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.os.Build
import android.provider.Settings
import android.util.Log

import androidx.core.app.NotificationCompat

/**
 * Fires when an alarm is due. If the app may draw over other apps, [HaminasAlarmActivity]
 * is started directly; otherwise (or if that fails) a high-priority notification with a
 * full-screen intent to that activity and the alarm tone is posted.
 */
class HaminasAlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val taskId = intent.getStringExtra("task_id") ?: ""
        // Missing or blank titles fall back to a fixed label, so the activity always receives a
        // non-blank title.
        val title = intent.getStringExtra("title").takeUnless { it.isNullOrBlank() } ?: "یادآور"
        val body = intent.getStringExtra("body")
        // One stable int id per task, also handed to the activity so it can cancel the notification.
        val notifId = taskId.hashCode() and 0x7FFFFFFF
        Log.d("HaminasAlarm", "alarm fired for $taskId")

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The channel is created only when absent; once it exists, the sound and vibration
            // settings below are not applied again.
            if (nm.getNotificationChannel("haminas_alarm_fullscreen") == null) {
                val alarmUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
                    ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                val attrs = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
                com.dexterous.flutterlocalnotifications.a_2.k()
                nm.createNotificationChannel(
                    NotificationChannel(
                        "haminas_alarm_fullscreen",
                        "زنگ یادآور کارهای همیناس",
                        NotificationManager.IMPORTANCE_HIGH
                    ).apply {
                        lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                        setSound(alarmUri, attrs)
                        enableVibration(true)
                        vibrationPattern = longArrayOf(0, 800, 500, 800)
                        com.dexterous.flutterlocalnotifications.a_2.l(this)
                        setBypassDnd(true)
                    }
                )
            }
        }

        val fullScreen = Intent(context, HaminasAlarmActivity::class.java).apply {
            putExtra("task_id", taskId)
            putExtra("title", title)
            putExtra("body", body)
            // NEW_TASK is needed because the context here is not an activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            putExtra("notif_id", notifId)  // lets the activity cancel this exact notification on open
        }
        // Using notifId as the request code gives each task its own PendingIntent, and
        // FLAG_UPDATE_CURRENT replaces its extras when the same task fires again.
        val fullScreenPendingIntent = PendingIntent.getActivity(
            context,
            notifId,
            fullScreen,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val builder = NotificationCompat.Builder(context, "haminas_alarm_fullscreen")
            .setSmallIcon(R.drawable.ic_stat_haminas)
            .setContentTitle(title)
        if (body != null && !body.isBlank()) {
            builder.setContentText(body)
        }
        // Ongoing and not auto-cancelled, so the notification stays until the activity cancels it
        // by notif_id; its sound uses the same alarm-then-notification fallback as the channel.
        val notification = builder
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setCategory(NotificationCompat.CATEGORY_ALARM)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setOngoing(true)
            .setAutoCancel(false)
            .setContentIntent(fullScreenPendingIntent)
            .setFullScreenIntent(fullScreenPendingIntent, true)
            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
                ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            .build()
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // With the overlay permission the activity can be started straight from the background.
        if (Settings.canDrawOverlays(context)) {
            // Returning skips notify, so no notification is posted when the direct start succeeds.
            // A thrown exception is only logged, and control falls through to the notification.
            try {
                context.startActivity(fullScreen)
                return
            } catch (e: Exception) {
                Log.e("HaminasAlarm", "direct alarm start failed", e)
            }
        }
        nm.notify(notifId, notification)
    }
}
