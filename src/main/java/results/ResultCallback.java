package results;

/** Receives the result of a call; the caller hands it in. */
public interface ResultCallback {
    void onResult(Object result);
}
