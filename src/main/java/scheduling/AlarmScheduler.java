package scheduling;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import ir.symetec.haminas.HaminasAlarmReceiver;

public final class AlarmScheduler {
    private AlarmScheduler() {
    }

    /**
     * Sets an exact alarm that wakes the device and broadcasts the task to HaminasAlarmReceiver.
     * The request code is the task's notification id, so a task has one alarm and a later call
     * replaces it.
     */
    public static void schedule(Context context, String taskId, String title, String body, long triggerAtMillis) {
        Intent intent = new Intent(context, HaminasAlarmReceiver.class)
                .putExtra("task_id", taskId)
                .putExtra("title", title)
                .putExtra("body", body);
        PendingIntent operation = PendingIntent.getBroadcast(context, taskId.hashCode() & 0x7FFFFFFF, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, operation);
    }
}
