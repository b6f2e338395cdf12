// Stand-in for the Flutter embedding (io.flutter.embedding.engine.systemchannels, not served by
// Maven Central): the app lifecycle channel. No Dart runs, so the last state is only kept.
package io.flutter.embedding.engine.systemchannels;

import io.flutter.embedding.engine.dart.DartExecutor;

public class LifecycleChannel {
    private String state = "AppLifecycleState.detached";

    public LifecycleChannel(DartExecutor dartExecutor) {
    }

    public void appIsInactive() {
        state = "AppLifecycleState.inactive";
    }

    public void appIsResumed() {
        state = "AppLifecycleState.resumed";
    }

    public void appIsPaused() {
        state = "AppLifecycleState.paused";
    }
}
