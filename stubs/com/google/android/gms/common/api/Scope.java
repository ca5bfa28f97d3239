/*
 * Stand-in for the sign-in library's Scope: the sign-in service is not rebuilt, and the served
 * library has no (uri, int) constructor. It only holds what it is given.
 */
package com.google.android.gms.common.api;

public final class Scope {
    public final String uri;
    public final int version;

    public Scope(String uri, int version) {
        this.uri = uri;
        this.version = version;
    }
}
