package common;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class Utils {
    private Utils() {
    }

    /** The label handed to android.os.Trace, cut to the platform's limit of 127 characters. */
    public static String traceLabel(String label) {
        return label.length() <= 127 ? label : label.substring(0, 127);
    }

    /**
     * The board that a widget shows, stored under "widget_board_" and its id; null when it is
     * absent or malformed.
     */
    public static JSONObject loadWidgetBoard(Context context, int widgetId) {
        String json = context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE).getString("widget_board_" + widgetId, null);
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }
}
