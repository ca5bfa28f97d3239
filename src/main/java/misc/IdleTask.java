package misc;

/** The target of a task that has nothing to do. */
public final class IdleTask {
}
