/*
 * Tests the dress-up screen against a fresh local server with a logged-in test user. The tests
 * cover wearing and removing items, recreating the activity, leaving with and without unsaved
 * changes, switching and renaming a role, buying, saving, and the actions offered after saving.
 * open walks the app's real start: the launcher, a wait for the catalogue files, the main screen
 * and its dress button. It returns the dress-up activity built from the intent the app started,
 * and stores that main screen in the static main, which the purchase test reads. tap and cell
 * select a view pager tab and find that tab's list among the fragments, so item numbers are
 * adapter positions.
 */
package com.evvenia.dress_up;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.hua.AppHost;
import com.evvenia.hua.LauncherActivity;
import com.evvenia.hua.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.base.AppConstants;
import app.config.home.HomeJobsTest;
import app.dialog.BalanceNotEnoughDialog;
import app.dialog.SaveDressSuccessDialog;
import app.syvinex.tab.DressItemFragment;
import app.syvinex.tab.RoleFragment;
import app.http.ApiCallback;
import app.http.ApiService;
import app.util.SharedPrefs;
import com.evvenia.common.bean.UserPersonCenterBean;
import com.evvenia.common.http.bean.BaseResponse;
import backend.DressServer;
import e.e.d.w.media.MusicPlayer;
import com.evvenia.personal_space.ReleaseCircleActivity;
import permission.PermissionConstants;

/** Dress-up: dress a role, switch and rename it, buy, save and share, leave. */
@RunWith(RobolectricTestRunner.class)
public class DressUpJobsTest {
    private DressServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // The player's controller is static and outlives a test, so it is released before each
        // one.
        MusicPlayer.controller.release();
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stop(server);
    }

    @Test
    public void dressRole() throws Exception {
        AppHost.login("13900000071"); // a new user: the free outfit, nothing bought
        SyviNexActivity dress = open();
        // In this catalogue, tab t item i is worn as id (t+1)*100+i+1. For example, tab 6 item 0
        // is 701 and tab 15 item 1 is 1602.
        assertEquals(Arrays.asList(201, 301, 401, 601, 1501, 2001), dress.dressedIds);
        tap(dress, 6, 0);   // 经典上衣 replaces the dress
        tap(dress, 15, 1);  // 樱花帽子, not owned
        tap(dress, 16, 1);  // 樱花眼镜, not owned
        // 701 replaced 601, and the hat and glasses went in at their places, keeping the list in
        // ascending id order. The two unowned items make the buy count 2.
        assertEquals(Arrays.asList(201, 301, 401, 701, 1501, 1602, 1702, 2001), dress.dressedIds);
        assertEquals("2", dress.buyCountView.getText().toString());
        tap(dress, 16, 1);  // off again
        tap(dress, 19, 2);  // 星空背景
        tap(dress, 19, 2);  // a background stays worn when tapped again
        // The glasses (1702) are off and background 2003 replaced 2001, so the count stays at two
        // unowned items.
        assertEquals(Arrays.asList(201, 301, 401, 701, 1501, 1602, 2003), dress.dressedIds);
        assertEquals("2", dress.buyCountView.getText().toString()); // the hat and the 40-diamond background
    }

    @Test
    public void pagesComeBackAfterRecreate() throws Exception {
        AppHost.login("13900000073");
        // The activity is rebuilt from the opened screen's intent so that this test holds the
        // controller recreate needs.
        ActivityController<SyviNexActivity> dress = Robolectric.buildActivity(SyviNexActivity.class, open().getIntent()).setup();
        AppHost.settle();
        dress.recreate(); // turned, or restored after the system let the app go
        AppHost.settle();
        // A tap after recreate must still reach this activity: the top, 701, is worn.
        tap(dress.get(), 6, 0);
        assertTrue(dress.get().dressedIds.contains(701));
    }

    @Test
    public void leaveWithUnsavedChanges() throws Exception {
        AppHost.login("13900000072");
        SyviNexActivity dress = open();
        tap(dress, 6, 0);
        dress.backView.performClick();
        // With an unsaved change, back shows a confirmation instead of finishing, and its left
        // button leaves.
        assertFalse(dress.isFinishing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_left).performClick();
        assertTrue(dress.isFinishing());
    }

    @Test
    public void switchAndRenameRole() throws Exception {
        AppHost.login("13800000001"); // owns role 小桃
        SyviNexActivity dress = open();
        tap(dress, 15, 1);  // a hat: unsaved, and not in 小桃's outfit
        tap(dress, 0, 1);   // unsaved outfit: asks first
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick(); // 我再想想
        tap(dress, 0, 1);   // asks again
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_left).performClick(); // 确定切换
        AppHost.settle();
        // After the switch the hat is gone and the worn list is the switched role's outfit.
        assertEquals(Arrays.asList(201, 301, 401, 601, 1501, 2001), dress.dressedIds);

        // An empty name is refused with a toast.
        rename(dress, "");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("名字不能为空"));
        rename(dress, "桃桃");
        assertEquals("桃桃", ((TextView) cell(dress, 0, 1).findViewById(R.id.tv_name)).getText().toString());
        // The new name is stored too: the first category's second entry, the same as tab 0 item 1.
        assertEquals("桃桃", SharedPrefs.getResDress().get(0).getList().get(1).getName());
    }

    @Test
    public void buyWornItems() throws Exception {
        AppHost.login("13800000001"); // 1000 gold, 10 diamonds
        SyviNexActivity dress = open();
        tap(dress, 15, 1);  // 樱花帽子, 200 gold
        tap(dress, 16, 2);  // 星空眼镜, 40 diamonds
        // With unowned items worn, the button opens the buy dialog. Buying both fails on diamonds
        // (40 asked, 10 held) and shows the balance dialog.
        dress.saveOrBuyView.performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        buy.findViewById(R.id.tv_buy).performClick();
        AppHost.settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BalanceNotEnoughDialog);
        ShadowDialog.getLatestDialog().dismiss();
        RecyclerView props = buy.findViewById(R.id.rv);
        // Row 1 is taken out of the purchase, leaving the 200-gold hat, which the 1000 gold
        // covers.
        props.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cl_item).performClick();
        buy.findViewById(R.id.tv_buy).performClick();
        AppHost.settle();
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        assertFalse(buy.isShowing());
        assertEquals("1", dress.buyCountView.getText().toString());
        // What was not bought stays listed: the glasses, 1703.
        assertEquals(1703, dress.toBuyList.get(0).getId());
        assertEquals("800", dress.moneyCount.getText().toString()); // the me tab, never opened, heard the purchase
        // The main screen shows the same balance: 1000 less 200 for the hat.
        assertEquals("800", ((TextView) main.findViewById(com.evvenia.home.R.id.tv_money_count)).getText().toString());
    }

    @Test
    public void saveOutfit() throws Exception {
        AppHost.login("13800000001");
        SyviNexActivity dress = open();
        tap(dress, 6, 0);
        save(dress);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SaveDressSuccessDialog);
        // The saved outfit is compared as a set, so only which ids were stored matters.
        assertEquals(new TreeSet<>(Arrays.asList(201, 301, 402, 701, 1502, 2002)),
                new TreeSet<>(SharedPrefs.getResDress().get(0).getList().get(0).getLast_dress_list()));
        // After a save, back needs no confirmation.
        dress.backView.performClick();  // saved: leaves without asking
        assertTrue(dress.isFinishing());
        // Opening again starts from the saved outfit, listed in ascending order.
        assertEquals(Arrays.asList(201, 301, 402, 701, 1502, 2002), open().dressedIds);
    }

    @Test
    @Config(shadows = HomeJobsTest.Wallpapers.class) // the host's wallpaper service
    public void afterSaving() throws Exception {
        AppHost.login("13800000001");
        // Storage is granted so that saving the picture to the album doesn't stop for a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionConstants.STORAGE);
        SyviNexActivity dress = open();
        ByteArrayOutputStream album = new ByteArrayOutputStream(); // the host's album, not a file descriptor
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setNextDatabaseIdForInserts(0);
        // The picture goes through the resolver to this album uri after the insert ids are reset,
        // so its bytes land in album.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), album);
        // Every action starts from a fresh save, so the latest dialog is again the one whose
        // buttons are clicked.
        save(dress);
        click(R.id.tv_down_load);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(album.size() > 0);
        save(dress);
        click(R.id.tv_save_as_wallpaper);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // Toasts are reset so that the next 设置成功 comes from the home action and not from the
        // wallpaper one.
        ShadowToast.reset();
        save(dress);
        click(R.id.tv_show_in_home);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        save(dress);
        click(R.id.tv_share_friend);
        // The share dialog's second button completes the share.
        click(R.id.tv_wei_xin);
        int[] flowers = new int[1];
        // The balance is read back from the server; the callback fills the array during settle.
        ApiService.getCurrentUser(new ApiCallback<BaseResponse<UserPersonCenterBean>>() {
            @Override
            public void onSuccess(BaseResponse<UserPersonCenterBean> response) {
                flowers[0] = response.getData().getUser().getBalance_flower();
            }

            @Override
            public void onError(BaseResponse response) {
            }
        });
        AppHost.settle();
        assertEquals(6, flowers[0]); // 5, and one for the share
        save(dress);
        click(R.id.iv_release);
        // The release screen is built from the intent the app started for it.
        ReleaseCircleActivity release = Robolectric.buildActivity(ReleaseCircleActivity.class, next(ReleaseCircleActivity.class)).setup().get();
        ((TextView) release.findViewById(R.id.et_content)).setText("新造型");
        release.findViewById(R.id.tv_release).performClick();
        AppHost.settle();
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }

    /** The app's start: the launcher loads and downloads the catalogue, home opens the dress-up. */
    /** The main screen open() went through. */
    static MainActivity main;

    static SyviNexActivity open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(LauncherActivity.class, launch).setup();
        AppHost.settle();
        File dir = new File(AppConstants.FILES_COMMON_DIR, "dress");
        // Waits until 79 non-empty files exist under the dress folder, counting subfolders: at
        // most 100 polls of 100 ms, about ten seconds.
        for (int i = 0; i < 100 && count(dir) < 79; i++) {
            Thread.sleep(100);
        }
        Thread.sleep(300);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.settle();
        main.findViewById(com.evvenia.home.R.id.tv_dress).performClick();
        // The dress-up is built from the intent the dress button started.
        SyviNexActivity dress = Robolectric.buildActivity(SyviNexActivity.class, next(SyviNexActivity.class)).setup().get();
        AppHost.settle();
        return dress;
    }

    /** The next activity of this class the app started. */
    private static Intent next(Class<?> cls) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!cls.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    private static int count(File dir) {
        int n = 0;
        File[] files = dir.listFiles();
        // listFiles gives null for a folder not yet made, which is counted as empty, so polling
        // can begin before the download creates it.
        for (File f : files == null ? new File[0] : files) {
            // Only files with bytes count, so a file still being written at zero length is not
            // counted yet.
            n += f.isDirectory() ? count(f) : f.length() > 0 ? 1 : 0;
        }
        return n;
    }

    private static void save(SyviNexActivity dress) throws Exception {
        dress.saveOrBuyView.performClick();
        AppHost.settle();
    }

    private static void click(int id) throws Exception {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        AppHost.settle();
    }

    private static void rename(SyviNexActivity dress, String name) throws Exception {
        cell(dress, 0, 1).findViewById(R.id.tv_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.tv_content)).setText(name);
        dialog.findViewById(R.id.tv_ok).performClick();
        AppHost.settle();
    }

    /** Opens tab {@code tab} and taps its item {@code item} (the role tab's picture, or an item's cell). */
    static void tap(SyviNexActivity dress, int tab, int item) throws Exception {
        // The role tab is tapped on its picture, and the other tabs on the whole cell.
        cell(dress, tab, item).findViewById(tab == 0 ? R.id.iv_prop : R.id.cl_item).performClick();
        AppHost.settle();
    }

    static View cell(SyviNexActivity dress, int tab, int item) throws Exception {
        // The tab is selected first so that the view pager creates its fragment before the search.
        dress.viewPager.setCurrentItem(tab);
        AppHost.settle();
        RecyclerView rv = null;
        for (Fragment f : dress.getSupportFragmentManager().getFragments()) {
            // The role tab's list is in a RoleFragment; the other tabs use DressItemFragments told
            // apart by position. If several match, the last one wins.
            if (f instanceof DressItemFragment && ((DressItemFragment) f).position == tab
                    || f instanceof RoleFragment && tab == 0) {
                rv = f.getView().findViewById(R.id.rv);
            }
        }
        assertNotNull(rv);
        // The holder is null unless that row is laid out, so item must be a row the list has
        // shown.
        return rv.findViewHolderForAdapterPosition(item).itemView;
    }
}
