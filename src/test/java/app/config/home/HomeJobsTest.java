/*
 * Drives the home tab of the app's main screen under Robolectric, against a local server that is
 * started before each test and stopped after it. The tests check what the tab shows when logged
 * out and logged in, where its banner pages and entry views lead, how saving and sharing the
 * dressed figure behave, and how buying the newcomer pack ends. Each check rebuilds MainActivity
 * through home(), which waits for the server and returns the HomeFragment, so every rebuild reads
 * the current login and SharedPrefs state. The Wallpapers shadow captures the bitmap handed to
 * WallpaperManager, tapBanner calls the banner's click listener directly, and name() reduces a
 * started intent to its simple class name.
 */
package app.config.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.IWallpaperManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.home.R;
import com.evvenia.hua.AppHost;
import com.evvenia.hua.MainActivity;

import java.io.ByteArrayOutputStream;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.core.pay.manager.PaymentGateway;
import app.dialog.NewcomerExclusiveDialog;
import app.util.DressImageManager;
import app.util.SharedPrefs;
import backend.DressServer;

/** The home tab: what it shows, banners, saving and sharing the figure, the newcomer pack, its entries. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * The Robolectric application: its shadow records started activities, and its content resolver
     * is stubbed for the album write.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private DressServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // The default EventBus is a process-wide singleton, so sticky events posted in one test
        // would otherwise be delivered to the next test's freshly built fragments.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @After
    public void tearDown() throws Exception {
        // Stops the server started in setUp, so each test gets a fresh one.
        AppHost.stop(server);
    }

    @Test
    public void seeHomeLoggedOutAndIn() throws Exception {
        // Two passes over the same checks: pass 0 runs logged out, and the login at the end of
        // that pass makes pass 1 run logged in, because each pass rebuilds the tab.
        for (int i = 0; i < 2; i++) {
            HomeFragment home = home();
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, home.loginImage.getVisibility());
            assertEquals(i == 0 ? View.GONE : View.VISIBLE, home.vipLevelText.getVisibility());
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, home.sendMoneyImage.getVisibility());
            // Logged out, both balances read "0"; logged in, they show the account's 10 jewels and
            // 1000 money.
            assertEquals(i == 0 ? "0" : "10", home.jewelCountText.getText().toString());
            assertEquals(i == 0 ? "0" : "1000", home.moneyCountText.getText().toString());
            assertEquals(3, home.banner.models.size()); // two suits and a web page
            assertEquals(i == 0 ? 3 : 2, home.expertUsers.size()); // not myself once logged in
            // The adapter must hold exactly the users kept in expertUsers, so the list shows no
            // extra or missing rows.
            assertEquals(home.expertUsers.size(), home.expertList.getAdapter().getItemCount());
            assertTrue(home.bgImageView.getDrawable() != null && home.headImage.getDrawable() != null);
            AppHost.login("13800000001");
        }
        // The login from the loop's second pass still holds here, so this third build reads the
        // level text of the logged-in account.
        assertEquals("Lv5", home().vipLevelText.getText().toString()); // 420 experience
    }

    @Test
    @Config(shadows = Wallpapers.class)
    public void saveWallpaperAndShareTheFigure() throws Exception {
        AppHost.login("13800000001");
        View save = home().getView().findViewById(R.id.iv_save);
        // Tapped before the figure is marked dressed, save only raises the toast asserted below.
        save.performClick();
        AppHost.settle();
        assertEquals("吖,装扮后才能保存哦~", ShadowToast.getTextOfLatestToast());
        SharedPrefs.setDressed(true); // as the dress-up screen leaves it after saving the figure
        DressImageManager.getInstance().cacheBitmap(Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888));
        ByteArrayOutputStream album = new ByteArrayOutputStream(); // the host's album, not a file descriptor
        shadowOf(app.getContentResolver()).setNextDatabaseIdForInserts(0); // the insert takes id 1
        // The stream is registered under the exact URI the insert returns, the images collection
        // plus "/1". A different id would send the bytes elsewhere, and the decode below would get
        // nothing.
        shadowOf(app.getContentResolver()).registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), album);
        String[] toasts = {"下载成功", "设置成功"};
        // Three passes, each reopening the save dialog and tapping row i: row 0 saves to the
        // album, row 1 sets the wallpaper, and row 2 raises no asserted toast but leaves the
        // dialog whose tv_wei_xin view is tapped afterwards.
        for (int i = 0; i < 3; i++) {
            save.performClick();
            AppHost.settle();
            RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.rv);
            rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_bottom_dialog_item_title).performClick();
            AppHost.settle();
            if (i < 2) {
                assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            }
        }
        // Decoding the captured bytes shows a whole image was written; its width of 30 matches the
        // 30×40 bitmap cached above.
        assertEquals(30, BitmapFactory.decodeByteArray(album.toByteArray(), 0, album.size()).getWidth());
        // The shadow's static field holds the bitmap the app passed to setBitmap.
        assertEquals(30, Wallpapers.wallpaper.getWidth());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_wei_xin).performClick();
        AppHost.settle();
        // Rebuilding the tab reloads the profile into SharedPrefs, so the flower balance below
        // reflects what the server awarded for the share.
        home();
        assertEquals(6, SharedPrefs.getUserPersonCenterInfo().getUser().getBalance_flower()); // a flower for sharing
    }

    @Test
    public void openBannerTargets() throws Exception {
        HomeFragment home = home();
        tapBanner(home, 0);
        // While logged out, banner page 0 leads to login instead of its own target.
        assertEquals("LoginActivity", name(shadowOf(app).getNextStartedActivity())); // logged out

        AppHost.login("13800000001");
        home = home();
        tapBanner(home, 1);
        Intent suit = shadowOf(app).getNextStartedActivity();
        assertTrue(suit.getComponent().getClassName().endsWith("NewRecentlyActivity"));
        // The suit banner passes suit id 2 through this extra; 0 is only the fallback when the
        // extra is missing.
        assertEquals(2, suit.getIntExtra("JUMP_2_NewRecentlyActivity_id", 0));
        tapBanner(home, 2);
        Intent web = shadowOf(app).getNextStartedActivity();
        assertTrue(web.getComponent().getClassName().endsWith("BrowserActivity"));
        assertEquals("https://www.evvenia.com/activity.html", web.getStringExtra("url"));
    }

    @Test
    public void buyNewcomerPackEndsUnpaid() throws Exception {
        AppHost.login("13800000001");
        // Both ids come from the shared common module's resources because the payment choice
        // dialog is defined there; each index pairs with toasts[i].
        int[] choices = {com.evvenia.common.R.id.tv_dress_free, com.evvenia.common.R.id.tv_release_circle}; // WeChat, Alipay
        String[] toasts = {"已取消", "支付失败:Alipay is not available on this device (payment stand-in)"};
        for (int i = 0; i < 2; i++) {
            // Setting the not-show time back to the epoch lets the newcomer offer qualify to show
            // again on each pass's rebuild.
            SharedPrefs.setNotShowNewcomerTime(new Date(0));
            // Pass 0 sets no outcome and ends in the cancel toast; pass 1 forces FAILED and ends
            // in the failure toast.
            PaymentGateway.setNextResult(i == 0 ? null : PaymentGateway.Outcome.FAILED);
            home();
            Dialog offer = null;
            // The shown-dialog list keeps dialogs from earlier passes and other dialogs, so the
            // loop keeps the last NewcomerExclusiveDialog, which is the one this pass's rebuild
            // opened.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                offer = dialog instanceof NewcomerExclusiveDialog ? dialog : offer;
            }
            offer.findViewById(com.evvenia.common.R.id.iv_buy).performClick();
            // The buy tap opens the payment choice dialog, so it is the latest dialog when the
            // choice is tapped.
            ShadowDialog.getLatestDialog().findViewById(choices[i]).performClick();
            AppHost.settle();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void entriesOpenTheirScreens() throws Exception {
        // ids and screens are parallel arrays of 13: the entry at index i should open screens[i]
        // once logged in.
        int[] ids = {R.id.iv_head, R.id.cl_jewel, R.id.cl_money, R.id.iv_welfare, R.id.iv_task, R.id.iv_space,
                R.id.tv_dress, R.id.tv_room, R.id.iv_invite, R.id.tv_party, R.id.iv_party, R.id.tv_expert, R.id.tv_party_more};
        String[] screens = {"ModifyHeaderActivity", "TopUpActivity", "TopUpActivity", "WelfareActivity", "TaskActivity",
                "PersonalSpaceActivity", "SyviNexActivity", "WatchVideoActivity", "InviteFriendActivity",
                "GameChallengeActivity", "GameChallengeActivity", "GameChallengeActivity", "GameChallengeActivity"};
        View view = home().getView();
        for (int i = 0; i < ids.length; i++) {
            view.findViewById(ids[i]).performClick();
            // Logged out, every entry leads to login except index 6, tv_dress, which opens its
            // screen directly.
            assertEquals(i == 6 ? "SyviNexActivity" : "LoginActivity", name(shadowOf(app).getNextStartedActivity()));
        }
        AppHost.login("13800000001");
        view = home().getView();
        // Clearing the cached profile before the next tap makes it run without a profile; the tab
        // is then rebuilt, so the loop below works from a freshly loaded one.
        SharedPrefs.setUserPersonCenterInfo(null); // as when my profile, with my id, failed to load
        view.findViewById(R.id.iv_space).performClick();
        view = home().getView();
        for (int i = 0; i < ids.length; i++) {
            view.findViewById(ids[i]).performClick();
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(screens[i], name(intent));
            // Only the personal space entry, index 5, passes the user id 10001; every other intent
            // lacks the extra and reads the fallback 0.
            assertEquals(i == 5 ? 10001 : 0, intent.getIntExtra("JUMP_2_personal_space_activity_id", 0));
        }
    }

    /** The host's wallpaper service: Robolectric 4.18's own shadow names an SDK 36 class and fails on SDK 35 (robolectric#11520). */
    @Implements(WallpaperManager.class)
    public static class Wallpapers {
        /**
         * Static, so the test can read the bitmap after the shadowed manager instance is gone; it
         * holds the last bitmap passed to setBitmap.
         */
        static Bitmap wallpaper;

        /**
         * The empty body replaces the real constructor, so building the manager does no service
         * wiring.
         */
        @Implementation
        protected void __constructor__(IWallpaperManager service, Context context, Handler handler) {
        }

        @Implementation
        protected void setBitmap(Bitmap bitmap) {
            wallpaper = bitmap;
        }
    }

    /** The main screen as the app opens it, on its home tab, once the server has answered. */
    private HomeFragment home() throws Exception {
        // setup() carries the activity through create, start and resume; settle then lets the
        // server's answers reach the views before they are read.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.settle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                return (HomeFragment) fragment;
            }
        }
        // Reached only when no fragment is a HomeFragment, which fails the calling test.
        throw new AssertionError("no home tab");
    }

    private static void tapBanner(HomeFragment home, int page) {
        // The listener gets the banner, that page's model and its index, with a null view, which
        // bypasses touch handling on the pager.
        home.banner.onItemClickListener.onItemClick(home.banner, home.banner.models.get(page), null, page);
    }

    private static String name(Intent intent) {
        String name = intent.getComponent().getClassName();
        // Keeps the text after the last dot; for a name with no dot, lastIndexOf gives -1 and the
        // whole name is returned.
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
