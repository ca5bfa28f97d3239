/*
 * Stand-in for lifecycle-process's ProcessLifecycleOwner: the served class keeps these counters
 * private. It holds what the app reads, with a real LifecycleRegistry.
 */
package androidx.lifecycle;

public class ProcessLifecycleOwner implements LifecycleOwner {
    /** Started activities. */
    public int startedCounter;
    /** Resumed activities. */
    public int resumedCounter;
    /** Whether ON_PAUSE was sent. */
    public boolean pauseSent = true;
    /** Whether ON_STOP was sent. */
    public boolean stopSent = true;
    public final LifecycleRegistry registry = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }
}
