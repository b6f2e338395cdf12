/*
 * Drives the app's start path under Robolectric against a DressServer started fresh for each test:
 * LauncherActivity fetches the catalogue and hands over to SplashActivity, which starts
 * MainActivity, whose home and circle tabs must show data from the server. setUp starts the server
 * through AppHost.startServer and releases the static MusicPlayer.controller before any activity
 * is built, and tearDown's AppHost.stop drains in-flight requests so their answers run inside the
 * test that made them. Two helpers read the fragment tree: find searches it recursively, while
 * shown judges only top-level fragments.
 */
package com.evvenia.hua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.circle.CircleMainFragment;
import app.circle.DiscoveryCircleFragment;
import app.dialog.DialogHelper;
import app.config.home.HomeFragment;
import app.me.MeFragment;
import app.util.SharedPrefs;
import com.evvenia.setting.AboutUsActivity;
import backend.DressServer;
import e.e.d.w.media.MusicPlayer;

/** The start: launcher, catalogue pre-load, splash, the main screen's tabs and the music. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * Replaced in every setUp; AppHost.stop waits up to about 300 idle rounds for running and
     * queued requests before stopping it.
     */
    private DressServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // The controller is static, so whatever an earlier test in this JVM left playing would
        // otherwise carry into the music assertions.
        MusicPlayer.controller.release();
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stop(server);
    }

    @Test
    public void launcherLoadsCatalogueAndReachesMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the launcher through create, start and resume; its catalogue request is
        // only answered during the settle that follows.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        AppHost.settle();

        // A non-empty stored dress list shows the catalogue answer reached SharedPrefs before the
        // launcher finished.
        assertFalse(SharedPrefs.getResDress().isEmpty());
        assertTrue(launcher.isFinishing());
        // getNextStartedActivity pops recorded starts oldest first, so the splash must be the
        // first activity the launcher started.
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // There is no settle here: the test expects the splash to have started MainActivity by the
        // end of its own setup.
        Robolectric.buildActivity(SplashActivity.class, splash).setup();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void tabsSwitchAndHomeShowsServerContent() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.settle();
        assertTrue(shown(main, HomeFragment.class));
        // rv_expert comes from the home module's R, because that is where the home layout is
        // declared.
        RecyclerView experts = main.findViewById(com.evvenia.home.R.id.rv_expert);
        assertTrue(experts.getAdapter().getItemCount() > 0);

        main.findViewById(R.id.nav_circle).performClick();
        AppHost.settle();
        assertTrue(shown(main, CircleMainFragment.class));
        assertFalse(shown(main, HomeFragment.class));
        // find is needed because DiscoveryCircleFragment may be a child of CircleMainFragment
        // rather than a top-level fragment.
        DiscoveryCircleFragment posts = find(main.getSupportFragmentManager().getFragments(), DiscoveryCircleFragment.class);
        assertFalse(posts.dataList.isEmpty());

        // There is no settle before the check: the me tab is expected to be visible straight after
        // the click.
        main.findViewById(R.id.nav_me).performClick();
        assertTrue(shown(main, MeFragment.class));
    }

    @Test
    public void musicPlaysInForegroundAndPausesInBackground() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The player can open its media only because AppHost.newProcess, called by startServer,
        // installed a media info provider.
        assertTrue(MusicPlayer.getPlayer().isPlaying());
        // pause().stop() takes the activity to the background; start().resume() then brings it
        // back, and playback must follow each change.
        controller.pause().stop();
        assertFalse(MusicPlayer.getPlayer().isPlaying());
        controller.start().resume();
        assertTrue(MusicPlayer.getPlayer().isPlaying());
    }

    @Test
    public void loadingShowsOnTheScreenThatAsks() {
        // The loading dialog is static in DialogHelper; this first activity is destroyed while its
        // dialog is still up.
        ActivityController<AboutUsActivity> first = Robolectric.buildActivity(AboutUsActivity.class).setup();
        DialogHelper.showLoadingDialog(first.get());
        shadowOf(Looper.getMainLooper()).idle();
        first.pause().stop().destroy(); // gone with its loading still up
        AboutUsActivity second = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        DialogHelper.showLoadingDialog(second);
        shadowOf(Looper.getMainLooper()).idle();
        // A second request for the loading dialog must bind it to the new activity rather than the
        // destroyed one, and show it there.
        assertSame(second, DialogHelper.loadingDialog.getActivity());
        assertTrue(DialogHelper.loadingDialog.isShowing());
    }

    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            // Depth-first: a fragment of the type wins, otherwise its child fragments are
            // searched; the first match in list order is returned.
            T found = type.isInstance(fragment) ? type.cast(fragment) : find(fragment.getChildFragmentManager().getFragments(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean shown(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                // getView() is reached only when isVisible() is true, which already needs an
                // attached view, so it is not null there.
                return fragment.isVisible() && fragment.getView().getVisibility() == View.VISIBLE;
            }
        }
        // Nested fragments are not searched, so a type that exists only as a child reads as not
        // shown.
        return false;
    }
}
