package consumer;

/** Takes each value that a flow emits. */
public interface ValueConsumer {
    void accept(Object value);
}
