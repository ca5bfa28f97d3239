package selector;

/** One use of the selector, with the callback that it reports to. */
public final class SelectorSession {
    private final SelectorCallback callback;

    public SelectorSession(SelectorCallback callback) {
        this.callback = callback;
    }

    public SelectorCallback getCallback() {
        return callback;
    }
}
