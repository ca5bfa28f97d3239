/*
 * Singleton options value. equals accepts only DefaultAuthKey instances and reads no fields of
 * them, and hashCode hashes a fixed array, so every instance gets the same hash.
 */
package app.auth;

import java.util.Arrays;

import objects.Equality;

import options.ClientOptions;

public final class DefaultAuthKey implements ClientOptions {
    public static final DefaultAuthKey INSTANCE = new DefaultAuthKey();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DefaultAuthKey)) {
            return false;
        }
        return Equality.equal(null, null) && Equality.equal(null, null) && Equality.equal(null, null) && Equality.equal(null, null) && Equality.equal(null, null);
    }

    @Override
    public final int hashCode() {
        Boolean bool = Boolean.FALSE;
        return Arrays.hashCode(new Object[]{bool, bool, null, bool, bool, null, null, null, null});
    }
}
