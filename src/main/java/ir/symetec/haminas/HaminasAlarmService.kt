package ir.symetec.haminas

import android.app.Activity
import android.app.NotificationManager
import android.content.Context

import scheduling.AlarmScheduler

/**
 * Ends a task's alarm. With a positive minutes it rings the same task again that many minutes
 * from now, with the title and body that the alarm screen was given.
 */
object HaminasAlarmService {
    @JvmStatic
    fun dismiss(context: Context, taskId: String, minutes: Int) {
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The receiver's notification id for this task.
        nm.cancel(taskId.hashCode() and 0x7FFFFFFF)
        if (minutes > 0) {
            val shown = (context as? Activity)?.intent
            AlarmScheduler.schedule(
                context,
                taskId,
                shown?.getStringExtra("title"),
                shown?.getStringExtra("body"),
                System.currentTimeMillis() + minutes * 60_000L
            )
        }
    }
}
