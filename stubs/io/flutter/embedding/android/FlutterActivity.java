// Stand-in for the Flutter embedding (io.flutter.embedding.android, not served by Maven Central): an
// activity showing a Flutter UI. onCreate makes an engine, starts its default entrypoint, hands it to
// configureFlutterEngine (the subclass hook) and shows a FlutterView attached to it; the activity's
// lifecycle is passed on to the engine's lifecycle channel.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(this);
        // The entrypoint starts before configureFlutterEngine here; in Flutter the hook runs
        // first.
        flutterEngine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
        configureFlutterEngine(flutterEngine);
        FlutterView flutterView = new FlutterView(this);
        setContentView(flutterView);
        flutterView.attachToFlutterEngine(flutterEngine);
    }

    /** Hook for subclasses to register channels and plugins on the engine. */
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        flutterEngine.getLifecycleChannel().appIsResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        flutterEngine.getLifecycleChannel().appIsInactive();
    }

    @Override
    protected void onStop() {
        super.onStop();
        flutterEngine.getLifecycleChannel().appIsPaused();
    }
}
