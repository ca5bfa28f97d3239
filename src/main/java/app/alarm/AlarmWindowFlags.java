/*
 * Static helpers that let the alarm activity show over the lock screen and turn the screen on when
 * it appears.
 */
package app.alarm;

import ir.symetec.haminas.HaminasAlarmActivity;

public abstract class AlarmWindowFlags {
    public static void showOverLockScreen(HaminasAlarmActivity activity) {
        activity.setShowWhenLocked(true);
    }

    public static void turnScreenOn(HaminasAlarmActivity activity) {
        activity.setTurnScreenOn(true);
    }
}
