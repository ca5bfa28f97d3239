/*
 * Holds a shared client spec and builds the profile and email sign-in scopes when the class loads.
 */
package app.auth;

import client.ClientSpec;

import com.google.android.gms.common.api.Scope;

public abstract class AuthScopes {
    public static final ClientSpec SCOPES = new ClientSpec(3);

    static {
        new Scope("profile", 1);
        new Scope("email", 1);
    }
}
