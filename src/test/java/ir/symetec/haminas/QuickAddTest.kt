/*
 * Drives QuickAddActivity under Robolectric and checks three things: what it writes under
 * "quick_add_tasks" in the "HomeWidgetPreferences" store, which toast it shows, and whether it
 * finishes. Each test builds a fresh activity, so nothing is stored at the start. Entries arrive
 * by the add button, the keyboard's done action or a speech result, and the stored value is a JSON
 * array of trimmed titles in entry order.
 */
package ir.symetec.haminas

import android.app.Activity
import android.content.Intent
import android.speech.RecognizerIntent
import android.view.inputmethod.EditorInfo
import android.widget.Button
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class QuickAddTest {
    /**
     * setup() takes the activity through create, start and resume, so the input field and buttons
     * exist before any test uses them.
     */
    private val activity = Robolectric.buildActivity(QuickAddActivity::class.java).setup().get()
    private val field = activity.input

    /**
     * Returns null while nothing has been stored, which the blank-entry test relies on.
     */
    private fun stored() = activity.getSharedPreferences("HomeWidgetPreferences", Activity.MODE_PRIVATE)
        .getString("quick_add_tasks", null)

    /**
     * Finds a button by its visible text; single() throws if no view or more than one view carries
     * that label.
     */
    private fun button(label: String) = ArrayList<android.view.View>().also {
        activity.window.decorView.findViewsWithText(it, label, android.view.View.FIND_VIEWS_WITH_TEXT)
    }.single() as Button

    @Test
    fun typedTasksAreAddedByButtonAndDoneAction() {
        // The surrounding spaces are expected to be trimmed before storing, as the first assertion
        // shows.
        field.setText("  خرید نان ")
        button("افزودن").performClick()
        field.setText("تماس با علی")
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)

        // Both entries sit in one array, so the second add appends to the stored list instead of
        // replacing it.
        assertEquals("[\"خرید نان\",\"تماس با علی\"]", stored())
        assertEquals("کار افزوده شد", ShadowToast.getTextOfLatestToast())
        // Finishing is checked only after the main looper is idled, so the activity may close
        // through a posted message rather than at once.
        ShadowLooper.idleMainLooper()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun spokenTaskIsAdded() {
        button("🎤").performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.action)
        assertEquals("fa-IR", request.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE))
        assertEquals(42, request.requestCode)

        // Only the first recognition result is used; the second alternative must not reach the
        // field or the store.
        val result = Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("پرداخت قبض", "برداشت"))
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result)

        assertEquals("پرداخت قبض", field.text.toString())
        assertEquals("[\"پرداخت قبض\"]", stored())
        ShadowLooper.idleMainLooper()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun blankEntryIsRefusedAndScreenStaysOpen() {
        field.setText("   ")
        button("افزودن").performClick()

        // A whitespace-only entry writes nothing, so the key stays absent rather than holding an
        // empty array.
        assertNull(stored())
        assertEquals("عنوان کار را بنویسید", ShadowToast.getTextOfLatestToast())
        ShadowLooper.idleMainLooper()
        assertFalse(activity.isFinishing)
    }
}
