package com.evvenia.hua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import backend.DressServer;

/**
 * The README's start command (not part of the test run): starts the app from its launcher intent
 * as Android would, follows each activity the app starts, and writes a picture of each screen
 * under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        DressServer server = AppHost.startServer();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // At most 10 screens, so starts that go round in a circle end. It stops early once a
            // screen starts nothing.
            for (int screen = 1; next != null && screen <= 10; screen++) {
                // asSubclass throws ClassCastException if the intent names a class that is not an
                // Activity.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(type, next).setup().get();
                AppHost.settle();
                System.out.println("screen " + screen + ": " + type.getName() + " -> "
                        + AppHost.shot(activity, screen + "-" + type.getSimpleName()));
                // If a screen starts two activities, the second is followed after the first, one
                // screen later.
                next = shadowOf(app).getNextStartedActivity();
            }
        } finally {
            // In finally, so the port is released even when a screen fails.
            AppHost.stop(server);
        }
    }
}
