/*
 * Checks the task widget by writing tasks and a per-widget board to shared preferences, then
 * pulling rows from TaskWidgetService's view factory the way a launcher does. Tasks are a JSON
 * array under "widget_tasks", and "widget_board_7" holds the board of widget id 7. When a board is
 * set, only tasks with that board id appear, in stored order. The fields a task carries decide
 * whether its row shows the priority badge, time, project and separator. Malformed JSON leads to
 * no rows, or to only the tasks that have no board.
 */
package ir.symetec.haminas

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TaskWidgetTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * commit() writes synchronously, so the factory sees the new values at once; a null board
     * clears the key.
     */
    private fun store(tasks: String, board: String?) = context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE).edit()
        .putString("widget_tasks", tasks).putString("widget_board_7", board).commit()

    /** The rows that widget 7 shows, as the launcher gets them from the service. */
    private fun rows(): List<View> {
        // The id 7 makes the factory read the "widget_board_7" key.
        val intent = Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7)
        val factory = Robolectric.setupService(TaskWidgetService::class.java).onGetViewFactory(intent)
        // onDataSetChanged must run before count and getViewAt, since it loads the stored tasks.
        factory.onDataSetChanged()
        // Each RemoteViews is inflated against a throwaway FrameLayout so the tests can read real
        // views.
        return (0 until factory.count).map { factory.getViewAt(it).apply(context, FrameLayout(context)) }
    }

    private fun View.label(id: Int) = findViewById<View>(id) as TextView
    private fun View.text(id: Int) = label(id).text.toString()
    /**
     * The !! makes a missing view id fail the test instead of reading as hidden.
     */
    private fun View.shown(id: Int) = findViewById<View>(id)!!.visibility == View.VISIBLE

    @Test
    fun widgetShowsTasksOfItsBoard() {
        store(
            """[{"id":"a","title":"خرید","board":"home","time":"۱۰:۰۰","project":"خانه","priority":2},
               {"id":"b","title":"گزارش","board":"work"},
               {"id":"c","title":"ورزش","board":"home","priority":1}]""",
            """{"id":"home"}"""
        )
        val rows = rows()

        // Task b is on another board and is dropped; a and c keep their stored order.
        assertEquals(listOf("خرید", "ورزش"), rows.map { it.text(R.id.task_title) })
        val urgent = rows[0]
        // Priority 2 gives the urgent label and colour, and priority 1 gives the important one.
        assertEquals("فوری", urgent.text(R.id.task_priority_badge))
        assertEquals(context.getColor(R.color.priority_urgent), urgent.label(R.id.task_priority_badge).currentTextColor)
        assertEquals("۱۰:۰۰", urgent.text(R.id.task_time))
        assertEquals("خانه", urgent.text(R.id.task_project))
        // With both time and project set, the separator between them is visible too.
        assertEquals(listOf(true, true, true, true), listOf(R.id.task_meta, R.id.task_time, R.id.task_project, R.id.task_separator).map { urgent.shown(it) })
        val important = rows[1]
        assertEquals("مهم", important.text(R.id.task_priority_badge))
        assertEquals(context.getColor(R.color.priority_important), important.label(R.id.task_priority_badge).currentTextColor)
        // Without time or project, the meta row still shows for the badge alone.
        assertEquals(listOf(true, false, false, false), listOf(R.id.task_meta, R.id.task_time, R.id.task_project, R.id.task_separator).map { important.shown(it) })
    }

    @Test
    fun taskWithoutPriorityShowsNoBadgeAndTimeAloneHasNoSeparator() {
        // With no board every task is shown; priority 0 hides the badge just as a missing priority
        // does.
        store("""[{"id":"d","title":"قرار","time":"۹:۳۰"},{"id":"e","title":"کتاب","project":"مطالعه","priority":0}]""", null)
        val (timed, plain) = rows()

        // A time alone leaves the project and separator hidden.
        assertEquals(listOf(true, true, false, false, false), listOf(R.id.task_meta, R.id.task_time, R.id.task_project, R.id.task_separator, R.id.task_priority_badge).map { timed.shown(it) })
        assertEquals(listOf(true, false, true, false, false), listOf(R.id.task_meta, R.id.task_time, R.id.task_project, R.id.task_separator, R.id.task_priority_badge).map { plain.shown(it) })
    }

    @Test
    fun malformedStoreShowsNoRowsAndMalformedBoardShowsTasksWithoutBoard() {
        store("[{", """{"id":"home"}""")
        // An unparseable task array yields zero rows instead of an error.
        assertEquals(0, rows().size)

        store("""[{"id":"f","title":"بی‌تخته"},{"id":"g","title":"خانه","board":"home"}]""", "{bad")
        // An unparseable board acts as no board: only the task without a board field is shown.
        assertEquals(listOf("بی‌تخته"), rows().map { it.text(R.id.task_title) })
    }

    @Test
    fun updateBindsEachWidgetListToTheService() {
        // createWidget runs the provider's update, so the view it returns holds what that update
        // set.
        val manager = shadowOf(AppWidgetManager.getInstance(context))
        val widgetId = manager.createWidget(TaskWidgetProvider::class.java, R.layout.task_widget)
        val list = manager.getViewFor(widgetId).findViewById<View>(R.id.task_list) as ListView
        // The list must use task_empty as its empty view, so an empty store shows that view
        // instead of a blank list.
        assertEquals(R.id.task_empty, list.emptyView!!.id)
    }
}
