package ir.symetec.haminas

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews

/**
 * The task-list widget. The app refreshes it by sending it the update broadcast after it changes
 * the stored tasks; each update binds every widget's list to [TaskWidgetService] and reloads it.
 */
class TaskWidgetProvider : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (widgetId in appWidgetIds) {
            val adapter = Intent(context, TaskWidgetService::class.java)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
            // Intents that differ only in extras are one to the system: the data keeps one per widget.
            adapter.data = Uri.parse(adapter.toUri(Intent.URI_INTENT_SCHEME))
            // Mutable, so that a row's fill-in data URI is merged into it on click.
            val template = PendingIntent.getActivity(
                context,
                widgetId,
                Intent(Intent.ACTION_VIEW).setPackage(context.packageName),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )
            val views = RemoteViews(context.packageName, R.layout.task_widget).apply {
                setRemoteAdapter(R.id.task_list, adapter)
                setPendingIntentTemplate(R.id.task_list, template)
                setEmptyView(R.id.task_list, R.id.task_empty)
            }
            appWidgetManager.updateAppWidget(widgetId, views)
            appWidgetManager.notifyAppWidgetViewDataChanged(widgetId, R.id.task_list)
        }
    }
}
