/*
 * One click listener serves three buttons, picked by the kind given at construction. Kind 0
 * snoozes the alarm by rescheduling it and closing the alarm screen. Kind 1 only stops and closes
 * it. Any other kind starts Persian speech recognition from the quick-add screen. Each branch
 * casts the activity field, so it must be the alarm activity for kinds 0 and 1 and the quick-add
 * activity otherwise.
 */
package app.alarm;

import scheduling.AlarmScheduler;

import text.TextChecks;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import ir.symetec.haminas.HaminasAlarmActivity;
import ir.symetec.haminas.QuickAddActivity;

import java.util.Locale;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Activity activity;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                HaminasAlarmActivity snoozed = (HaminasAlarmActivity) activity;
                String title = snoozed.getIntent().getStringExtra("title");
                // A missing or blank title falls back to a fixed default, so the rescheduled alarm
                // always carries a non-empty title; the body is passed on as read, null included.
                if (title == null) {
                    title = "";
                }
                if (TextChecks.isBlank(title)) {
                    title = "همیناس";
                }
                String body = snoozed.getIntent().getStringExtra("body");
                // Reschedule five minutes from now, then close the alarm screen.
                AlarmScheduler.schedule(snoozed, snoozed.taskId, title, body, System.currentTimeMillis() + 300000);
                snoozed.stopAlarm();
                snoozed.finish();
                return;
            case 1:
                HaminasAlarmActivity dismissed = (HaminasAlarmActivity) activity;
                dismissed.stopAlarm();
                dismissed.finish();
                return;
            default:
                QuickAddActivity quickAddActivity = (QuickAddActivity) activity;
                Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
                intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
                intent.putExtra("android.speech.extra.LANGUAGE", "fa-IR");
                intent.putExtra("android.speech.extra.LANGUAGE_PREFERENCE", new Locale("fa").toString());
                intent.putExtra("android.speech.extra.PROMPT", "کار را بگو...");
                try {
                    // 42 is the request code of the speech result.
                    quickAddActivity.startActivityForResult(intent, 42);
                    return;
                } catch (Exception unused) {
                    Toast.makeText(quickAddActivity, "تشخیص گفتار در دسترس نیست", Toast.LENGTH_SHORT).show();
                    return;
                }
        }
    }

    public ActionClickListener(Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
