package output;

/** A track that a TrackWriter created. */
public final class TrackHandle {
    public final int id;

    public TrackHandle(int id) {
        this.id = id;
    }
}
