package nodes;

/** A node of a task chain: its work, and the node after it. */
public final class TaskNode {
    public final Runnable work;
    public TaskNode next;

    public TaskNode(Runnable work) {
        this.work = work;
    }

    public void execute() {
        work.run();
    }
}
