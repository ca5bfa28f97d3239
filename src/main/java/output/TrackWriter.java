package output;

import java.util.ArrayList;
import java.util.List;

/** Writes encoded tracks; it keeps each track it creates. */
public final class TrackWriter {
    public final List<TrackHandle> tracks = new ArrayList<>();

    public TrackHandle createTrack(int id) {
        TrackHandle track = new TrackHandle(id);
        tracks.add(track);
        return track;
    }
}
