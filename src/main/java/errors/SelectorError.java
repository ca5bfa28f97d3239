package errors;

/** A selector failure, with its type code. */
public final class SelectorError extends Exception {
    private final int type;

    public SelectorError(String message, int type) {
        super(message);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
