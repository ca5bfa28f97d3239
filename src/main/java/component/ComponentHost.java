package component;

import java.util.ArrayList;
import java.util.List;

/** Hosts components and the work they defer until the host is ready. */
public final class ComponentHost {
    public final List<Runnable> deferred = new ArrayList<>();

    /** Runs the deferred work in order and clears it; work deferred meanwhile waits for the next call. */
    public static void runDeferred(ComponentHost host) {
        List<Runnable> work = new ArrayList<>(host.deferred);
        host.deferred.clear();
        for (Runnable runnable : work) {
            runnable.run();
        }
    }
}
