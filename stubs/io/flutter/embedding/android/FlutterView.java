// Stand-in for the Flutter embedding (io.flutter.embedding.android, not served by Maven Central):
// the view a Flutter UI renders into. No Dart runs, so it is a plain, empty view that knows the
// engine it is attached to.
package io.flutter.embedding.android;

import android.content.Context;
import android.widget.FrameLayout;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterView extends FrameLayout {
    private FlutterEngine attachedEngine;

    public FlutterView(Context context) {
        super(context);
    }

    public void attachToFlutterEngine(FlutterEngine flutterEngine) {
        attachedEngine = flutterEngine;
    }
}
