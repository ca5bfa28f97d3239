package jobs;

import java.util.concurrent.CancellationException;

/** Work that can be cancelled; a null cause means no particular reason. */
public interface CancellableTask {
    void cancel(CancellationException cause);
}
