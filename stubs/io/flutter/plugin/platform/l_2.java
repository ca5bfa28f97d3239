/*
 * Stand-in for a part of the Flutter engine's platform-view layer; the engine is not rebuilt, so
 * d(boolean) does nothing here.
 */
package io.flutter.plugin.platform;

public class l_2 {
    public void d(boolean flag) {
    }
}
