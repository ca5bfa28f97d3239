package objects;

import checks.NullChecks;

public final class Equality {
    private Equality() {
    }

    /** Null-safe equality. */
    public static boolean equal(Object a, Object b) {
        return NullChecks.areEqual(a, b);
    }
}
