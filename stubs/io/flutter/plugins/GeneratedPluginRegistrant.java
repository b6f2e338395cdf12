// Stand-in for the Flutter tool's generated plugin registrant (io.flutter.plugins, not served by
// Maven Central): the Flutter module here uses no plugins, so there is nothing to register.
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
    private GeneratedPluginRegistrant() {
    }

    public static void registerWith(FlutterEngine flutterEngine) {
    }
}
