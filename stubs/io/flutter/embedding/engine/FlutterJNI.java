/*
 * Stand-in for the Flutter engine's native bridge; the engine is not rebuilt, so there is no
 * native font manager to prefetch.
 */
package io.flutter.embedding.engine;

public class FlutterJNI {
    public void prefetchDefaultFontManager() {
    }
}
