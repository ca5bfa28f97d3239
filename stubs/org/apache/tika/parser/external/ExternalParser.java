/*
 * Stand-in for Tika's ExternalParser, whose served class has no public drain of an external
 * process's output.
 */
package org.apache.tika.parser.external;

import java.io.IOException;
import java.io.InputStream;

public class ExternalParser {
    /** Reads the stream to its end and closes it, so the external process never blocks on a full pipe. */
    public static void drainStream(InputStream stream) {
        try (InputStream in = stream) {
            byte[] buffer = new byte[8192];
            while (in.read(buffer) != -1) {
                // Discarded: the output is only drained.
            }
        } catch (IOException ignored) {
            // The process closed its end; nothing is left to drain.
        }
    }
}
