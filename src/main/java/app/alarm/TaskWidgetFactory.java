/*
 * Supplies the rows of a home-screen task list widget. On each refresh it reads the saved JSON
 * task list, looks up the board bound to this widget id and keeps the tasks whose board matches.
 * getCount and getViewAt then read that filtered array. Each row shows the title, optional time
 * and project, a priority colour and badge, and a fill-in intent that opens the task by its id.
 */
package app.alarm;

import checks.NullChecks;

import common.Utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import ir.symetec.haminas.R;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TaskWidgetFactory implements RemoteViewsService.RemoteViewsFactory {
    public final Context context;
    /**
     * Replaced as a whole on refresh and reset to empty on destroy.
     */
    public JSONArray tasks;
    public final int widgetId;

    @Override
    public final long getItemId(int position) {
        // Ids are positions, so they shift when the list changes, in line with hasStableIds
        // returning false.
        return position;
    }

    @Override
    public final RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public final int getViewTypeCount() {
        return 1;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final void onCreate() {
    }

    @Override
    public final void onDestroy() {
        this.tasks = new JSONArray();
    }

    public TaskWidgetFactory(Context context, int widgetId) {
        this.context = context;
        this.widgetId = widgetId;
        this.tasks = new JSONArray();
    }

    @Override
    public final void onDataSetChanged() {
        String json = context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE).getString("widget_tasks", "[]");
        if (json == null) {
            json = "[]";
        }
        JSONArray allTasks = new JSONArray();
        try {
            // Unparsable JSON leaves the list empty instead of failing the refresh.
            allTasks = new JSONArray(json);
        } catch (Exception unused) {
        }
        JSONObject board = Utils.loadWidgetBoard(context, this.widgetId);
        String boardId;
        // Without a board, boardId is empty, so only tasks whose board value is also empty are
        // kept.
        if (board == null || (boardId = board.optString("id")) == null) {
            boardId = "";
        }
        // Keep only the tasks of this widget's board.
        JSONArray boardTasks = new JSONArray();
        int length = allTasks.length();
        for (int i = 0; i < length; i++) {
            JSONObject task = allTasks.optJSONObject(i);
            if (task != null && NullChecks.areEqual(task.optString("board"), boardId)) {
                boardTasks.put(task);
            }
        }
        this.tasks = boardTasks;
    }

    @Override
    public final int getCount() {
        return this.tasks.length();
    }

    @Override
    public final RemoteViews getViewAt(int position) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.task_widget_row);
        // A position past the end yields a blank row layout instead of an error.
        JSONObject task = this.tasks.optJSONObject(position);
        if (task == null) {
            return remoteViews;
        }
        String id = task.optString("id");
        String title = task.optString("title");
        String time = task.optString("time");
        String project = task.optString("project");
        int priority = task.optInt("priority", 0);
        remoteViews.setTextViewText(R.id.task_title, title);
        boolean hasTime = time.length() > 0;
        boolean hasProject = project.length() > 0;
        boolean hasPriority = priority > 0;
        // Priority 1 maps to the important colour, 2 to urgent, and any other value to normal. The
        // badge shows for any positive priority. For example, priority 3 gets the badge with the
        // important label and colour but a normal-coloured bar.
        int color = context.getColor(priority == 1 ? R.color.priority_important : priority == 2 ? R.color.priority_urgent : R.color.priority_normal);
        int metaVisibility = View.GONE;
        remoteViews.setInt(R.id.task_priority_bar, "setBackgroundColor", color);
        remoteViews.setViewVisibility(R.id.task_priority_badge, hasPriority ? View.VISIBLE : View.GONE);
        if (hasPriority) {
            remoteViews.setTextViewText(R.id.task_priority_badge, priority == 2 ? "فوری" : "مهم");
            int badgeColor = R.color.priority_urgent;
            if (priority != 2) {
                badgeColor = R.color.priority_important;
            }
            remoteViews.setTextColor(R.id.task_priority_badge, context.getColor(badgeColor));
        }
        // The meta row is hidden only when time, project and priority are all absent. The
        // separator needs both time and project.
        if (hasTime || hasProject || hasPriority) {
            metaVisibility = View.VISIBLE;
        }
        remoteViews.setViewVisibility(R.id.task_meta, metaVisibility);
        remoteViews.setViewVisibility(R.id.task_time, hasTime ? View.VISIBLE : View.GONE);
        remoteViews.setViewVisibility(R.id.task_project, hasProject ? View.VISIBLE : View.GONE);
        remoteViews.setViewVisibility(R.id.task_separator, (!hasTime || !hasProject) ? View.GONE : View.VISIBLE);
        if (hasTime) {
            remoteViews.setTextViewText(R.id.task_time, time);
        }
        if (hasProject) {
            remoteViews.setTextViewText(R.id.task_project, project);
        }
        // Only the data URI is set here; it fills in the list's click template, so each row opens
        // its own task id.
        Intent intent = new Intent();
        intent.setData(Uri.parse("haminas://widget?action=open_tasks&id=" + id));
        remoteViews.setOnClickFillInIntent(R.id.task_row, intent);
        return remoteViews;
    }
}
