/*
 * Tests the game challenge with a local server and a logged-in user. The game and home tabs open
 * the challenge page, which runs on the Flutter engine held in the engine cache and passes the
 * activity's lifecycle on to it. send plays the Flutter side: it sends a method call on the
 * challenge channel through the engine's Dart executor and records which of the three result
 * callbacks answered. dressUp asks the page to open the dress-up for a challenge id and reward.
 * The tests then submit outfits and read the success or failure dialog, including the retry after
 * a video.
 */
package com.evvenia.flutter_support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.evvenia.dress_up.SyviNexActivity;
import com.evvenia.hua.AppHost;
import com.evvenia.hua.LauncherActivity;
import com.evvenia.hua.MainActivity;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.config.game.GameMainFragment;
import app.config.home.HomeFragment;
import app.dialog.GameFailedDialog;
import app.dialog.GameSuccessDialog;
import backend.DressServer;
import e.e.d.w.media.MusicPlayer;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** The game tab and the Flutter challenge: open it, its engine and channel, submit an outfit, retry after a video. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeJobsTest {
    /**
     * Calls go out on this channel name, and only a page listening on the same name answers them.
     */
    private static final String CHANNEL = "game.challenge.channel.name";
    private final Application app = RuntimeEnvironment.getApplication();
    private DressServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        MusicPlayer.controller.release();
        AppHost.login("13800000001");
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stop(server);
    }

    @Test
    public void openChallengeFromGameAndHomeTabs() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.settle();
        main.findViewById(com.evvenia.hua.R.id.nav_game).performClick();
        fragment(main, GameMainFragment.class).getView().findViewById(com.evvenia.game.R.id.iv_party).performClick();
        // Each tab's button starts the challenge page, read as the next started intent.
        assertEquals(GameChallengeActivity.class.getName(), next().getComponent().getClassName());
        fragment(main, HomeFragment.class).getView().findViewById(com.evvenia.home.R.id.iv_party).performClick();
        assertEquals(GameChallengeActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void challengePageRunsOnTheCachedEngine() throws Exception {
        ActivityController<GameChallengeActivity> controller = challenge(false);
        GameChallengeActivity page = controller.get();
        // The page must run on the engine cached under this id, not on one of its own.
        assertSame(FlutterEngineCache.getInstance().get("flutter_app_engine_id"), page.flutterEngine);
        assertEquals("/game/challenge", field(page.flutterEngine.getNavigationChannel(), "initialRoute"));
        Object lifecycle = page.flutterEngine.getLifecycleChannel();
        // Resume reports resumed, pause reports inactive and stop reports paused, read straight
        // from the lifecycle channel's field.
        assertEquals("AppLifecycleState.resumed", field(lifecycle, "state"));
        controller.pause();
        assertEquals("AppLifecycleState.inactive", field(lifecycle, "state"));
        controller.stop();
        assertEquals("AppLifecycleState.paused", field(lifecycle, "state"));
        // The page is resumed again before the method calls.
        controller.start().resume();

        assertEquals("notImplemented", send(page, "openShop", null)); // a method the page has no handler for
        // closeFlutterView answers success with 0 and finishes the page.
        assertEquals("success 0", send(page, "closeFlutterView", null));
        assertTrue(page.isFinishing());
        controller.pause().stop().destroy(); // the cached engine lives on, its channel lets the page go
        // After destroy, even a method the page handled answers notImplemented, so its handler no
        // longer takes calls.
        assertEquals("notImplemented", send(page, "openSyviNexActivity", Map.of("id", 101, "reward_num", 50)));
    }

    @Test
    public void submitOutfitEndsInSuccessOrFailure() throws Exception {
        GameChallengeActivity page = challenge(true).get();
        SyviNexActivity dress = dressUp(page, 101, 50); // a sakura challenge: the role wears four sakura items
        // In challenge mode the save button submits the outfit. The dialog shows the level and the
        // reward passed in.
        dress.saveOrBuyView.performClick();
        AppHost.settle();
        GameSuccessDialog success = (GameSuccessDialog) ShadowDialog.getLatestDialog();
        assertEquals("第1关", success.titleText.getText().toString());
        assertEquals("50金币", success.tipsText.getText().toString());

        dress = dressUp(page, 102, 80); // a starry challenge: none worn
        dress.saveOrBuyView.performClick();
        AppHost.settle();
        GameFailedDialog failed = (GameFailedDialog) ShadowDialog.getLatestDialog();
        // A failure names the reward that success would have paid, here 80.
        assertEquals("成功后将获得80金币", failed.tipsText.getText().toString());
    }

    @Test
    public void retryAfterWatchingVideo() throws Exception {
        GameChallengeActivity page = challenge(true).get();
        SyviNexActivity dress = dressUp(page, 102, 80);
        dress.saveOrBuyView.performClick();
        AppHost.settle();
        // Closing the failed dialog also finishes the dress-up.
        ShadowDialog.getLatestDialog().findViewById(com.evvenia.common.R.id.iv_exit).performClick();
        assertTrue(dress.isFinishing());

        dress = dressUp(page, 102, 80); // again, without a video
        dress.saveOrBuyView.performClick();
        AppHost.settle();
        GameFailedDialog failed = (GameFailedDialog) ShadowDialog.getLatestDialog();
        // The second try without a video has no attempts left.
        assertEquals("次数用尽了，看视频再来一次吧", failed.tipsText.getText().toString());
        // The music plays under the dialog. "Again" stops it and settle starts it again. The
        // dialog closes and the dress-up is marked with isWatchAd 1.
        assertTrue(MusicPlayer.getPlayer().isPlaying());
        failed.againButton.performClick();
        assertFalse(MusicPlayer.getPlayer().isPlaying());
        AppHost.settle();
        assertTrue(MusicPlayer.getPlayer().isPlaying());
        assertFalse(failed.isShowing());
        assertEquals("1", dress.isWatchAd);

        dress.saveOrBuyView.performClick(); // is_watch_ad=1: the server scores it again
        AppHost.settle();
        failed = (GameFailedDialog) ShadowDialog.getLatestDialog();
        assertEquals("成功后将获得80金币", failed.tipsText.getText().toString());
    }

    /** The challenge page as the game tab opens it; with the catalogue the launcher loads when asked. */
    private ActivityController<GameChallengeActivity> challenge(boolean launch) throws Exception {
        // Only the tests that submit outfits start the launcher first, which loads the catalogue
        // the dress-up needs.
        if (launch) {
            Robolectric.buildActivity(LauncherActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
            AppHost.settle();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.settle();
        main.findViewById(com.evvenia.hua.R.id.nav_game).performClick();
        fragment(main, GameMainFragment.class).getView().findViewById(com.evvenia.game.R.id.iv_party).performClick();
        Intent intent;
        // Other started intents are skipped until the challenge page's intent appears.
        do {
            intent = next();
        } while (!GameChallengeActivity.class.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(GameChallengeActivity.class, intent).setup();
    }

    /** The Flutter side calls openSyviNexActivity; the dress-up it opens, in challenge mode. */
    private SyviNexActivity dressUp(GameChallengeActivity page, int id, int reward) throws Exception {
        // The page answers success with 0 and starts the dress-up, passing the id as an extra.
        assertEquals("success 0", send(page, "openSyviNexActivity", Map.of("id", id, "reward_num", reward)));
        Intent intent = next();
        assertEquals(id, intent.getIntExtra("id", 0));
        SyviNexActivity dress = Robolectric.buildActivity(SyviNexActivity.class, intent).setup().get();
        AppHost.settle();
        return dress;
    }

    private static String send(GameChallengeActivity page, String method, Object args) {
        // The answer is read as soon as send returns. Only a reply given during send is seen;
        // otherwise the result is null.
        String[] answer = new String[1];
        page.flutterEngine.getDartExecutor().send(CHANNEL, new MethodCall(method, args), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answer[0] = "success " + result;
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                answer[0] = "error " + errorMessage;
            }

            @Override
            public void notImplemented() {
                answer[0] = "notImplemented";
            }
        });
        return answer[0];
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // Fails when no fragment of the type is attached, for example before its tab has been
        // opened.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** A value the engine stand-in keeps but does not expose (the route, the lifecycle state). */
    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the object's own class, not its superclasses, so the
        // field must be declared there.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
