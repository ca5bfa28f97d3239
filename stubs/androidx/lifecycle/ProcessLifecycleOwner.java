/*
 * Stand-in for lifecycle-process's ProcessLifecycleOwner: the served class keeps these counters
 * private under other names. It holds what the app reads, with a real LifecycleRegistry.
 */
package androidx.lifecycle;

public class ProcessLifecycleOwner implements LifecycleOwner {
    /** Started activities. */
    public int i;
    /** Resumed activities. */
    public int j;
    /** Whether ON_PAUSE was sent. */
    public boolean k = true;
    /** Whether ON_STOP was sent. */
    public boolean l = true;
    public final LifecycleRegistry n = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return n;
    }
}
