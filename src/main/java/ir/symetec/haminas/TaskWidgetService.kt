package ir.symetec.haminas

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.widget.RemoteViewsService

import app.alarm.TaskWidgetFactory

/** Hands the launcher the rows of one task-list widget, named by the intent's widget id. */
class TaskWidgetService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory = TaskWidgetFactory(
        applicationContext,
        intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
    )
}
