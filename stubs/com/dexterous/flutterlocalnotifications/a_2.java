/*
 * Stand-in for a helper of the local-notifications plug-in, which no registry here serves. The
 * receiver calls it while it creates the alarm channel; here both calls leave the channel as the
 * receiver sets it.
 */
package com.dexterous.flutterlocalnotifications;

import android.app.NotificationChannel;

public class a_2 {
    public static void k() {
    }

    public static void l(NotificationChannel channel) {
    }
}
