// Stand-in for the Flutter embedding (io.flutter.embedding.engine.systemchannels, not served by
// Maven Central): the navigation channel. No Dart runs, so the initial route is only kept.
package io.flutter.embedding.engine.systemchannels;

import io.flutter.embedding.engine.dart.DartExecutor;

public class NavigationChannel {
    private String initialRoute = "/";

    public NavigationChannel(DartExecutor dartExecutor) {
    }

    public void setInitialRoute(String initialRoute) {
        this.initialRoute = initialRoute;
    }
}
