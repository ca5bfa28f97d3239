/*
 * Starts platform trace sections with names cut down to a length limit.
 */
package app.trace;

import common.Utils;

import android.os.Trace;

public abstract class TraceSection implements AutoCloseable {
    public static String truncateTraceName(String str) {
        // A name of 124 or more characters is cut to its first 124 plus "...", so a 200-character
        // name becomes 127.
        if (str.length() < 124) {
            return str;
        }
        return str.substring(0, 124) + "...";
    }

    public static void beginTrace(String str) {
        Trace.beginSection(Utils.traceLabel(truncateTraceName(str)));
    }
}
