package selector;

import errors.SelectorError;

/** Told when the selector fails; the session's caller hands it in. */
public interface SelectorCallback {
    void onError(SelectorError error);
}
