/*
 * Keyboard action listener that submits the quick-add text field through the same submitInput path
 * as the button.
 */
package app.alarm;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import ir.symetec.haminas.QuickAddActivity;

public final class QuickAddEditorActionListener implements TextView.OnEditorActionListener {
    public final QuickAddActivity activity;
    public final EditText editText;

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only the Done action submits. Returning false for other actions leaves them to the
        // system, while true marks Done as consumed.
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        this.activity.submitInput(this.editText);
        return true;
    }

    public QuickAddEditorActionListener(QuickAddActivity quickAddActivity, EditText editText) {
        this.activity = quickAddActivity;
        this.editText = editText;
    }
}
