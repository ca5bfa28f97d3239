package component;

/** Holds one runnable until it has run. */
public final class RunnableHolder {
    public Runnable pendingRunnable;
}
