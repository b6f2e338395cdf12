package com.evvenia.dress_up;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.hua.AppHost;
import com.evvenia.hua.LauncherActivity;
import com.evvenia.hua.MainActivity;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.base.AppConstants;
import app.syvinex.tab.DressItemFragment;
import app.syvinex.tab.RoleFragment;
import backend.DressServer;

/** Dress-up (issue 7): dress a role, switch and rename it, buy, save and share, leave. */
@RunWith(RobolectricTestRunner.class)
public class DressUpJobsTest {
    private DressServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void leaveWithUnsavedChanges() throws Exception {
        AppHost.login("13900000072");
        SyviNexActivity dress = open();
        tap(dress, 6, 0);
        dress.backView.performClick();
        assertFalse(dress.isFinishing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_left).performClick();
        assertTrue(dress.isFinishing());
    }

    /** The app's start: the launcher loads and downloads the catalogue, home opens the dress-up. */
    static SyviNexActivity open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(LauncherActivity.class, launch).setup();
        AppHost.settle();
        File dir = new File(AppConstants.FILES_COMMON_DIR, "dress");
        for (int i = 0; i < 100 && count(dir) < 79; i++) {
            Thread.sleep(100);
        }
        Thread.sleep(300);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.settle();
        main.findViewById(com.evvenia.home.R.id.tv_dress).performClick();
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
        for (File f : files == null ? new File[0] : files) {
            n += f.isDirectory() ? count(f) : f.length() > 0 ? 1 : 0;
        }
        return n;
    }

    /** Opens tab {@code tab} and taps its item {@code item} (the role tab's picture, or an item's cell). */
    static void tap(SyviNexActivity dress, int tab, int item) throws Exception {
        cell(dress, tab, item).findViewById(tab == 0 ? R.id.iv_prop : R.id.cl_item).performClick();
        AppHost.settle();
    }

    static View cell(SyviNexActivity dress, int tab, int item) throws Exception {
        dress.viewPager.setCurrentItem(tab);
        AppHost.settle();
        RecyclerView rv = null;
        for (Fragment f : dress.getSupportFragmentManager().getFragments()) {
            if (f instanceof DressItemFragment && ((DressItemFragment) f).position == tab
                    || f instanceof RoleFragment && tab == 0) {
                rv = f.getView().findViewById(R.id.rv);
            }
        }
        assertNotNull(rv);
        return rv.findViewHolderForAdapterPosition(item).itemView;
    }
}
