/*
 * Click listener that hands the quick-add text field to the activity's submitInput when its button
 * is pressed; it keeps no state beyond those two references.
 */
package app.alarm;

import android.view.View;
import android.widget.EditText;

import ir.symetec.haminas.QuickAddActivity;

public final class QuickAddClickListener implements View.OnClickListener {
    public final QuickAddActivity activity;
    public final EditText editText;

    @Override
    public final void onClick(View view) {
        this.activity.submitInput(this.editText);
    }

    public QuickAddClickListener(QuickAddActivity quickAddActivity, EditText editText) {
        this.activity = quickAddActivity;
        this.editText = editText;
    }
}
