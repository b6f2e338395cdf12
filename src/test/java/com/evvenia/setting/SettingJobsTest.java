package com.evvenia.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.GridView;

import java.io.FileOutputStream;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.hua.AppHost;
import com.evvenia.hua.MainActivity;
import com.evvenia.select_photo.SelectHeaderPhotoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.util.SharedPrefs;
import backend.DressServer;
import e.e.d.w.media.MusicPlayer;
import permission.PermissionConstants;

/** Issue 11: settings, the account page and the profile edits, from the me tab against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {
    private DressServer server;
    private ActivityController<MainActivity> main;
    private ActivityController<AccountSettingActivity> account;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.login("13800000001");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.settle();
        main.get().findViewById(com.evvenia.hua.R.id.nav_me).performClick();
        AppHost.settle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The last activity of that class the app started (the update check may start its own too). */
    private static Intent started(Class<?> type) {
        Intent intent, last = null;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            last = type.getName().equals(intent.getComponent().getClassName()) ? intent : last;
        }
        assertTrue(type + " not started", last != null);
        return last;
    }

    private static <T extends Activity> ActivityController<T> start(Class<T> type) throws Exception {
        Intent intent = started(type);
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        AppHost.settle();
        return controller;
    }

    private static <T extends Activity> T tap(Activity on, int id, Class<T> next) throws Exception {
        on.findViewById(id).performClick();
        return start(next).get();
    }

    private static View item(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private SettingActivity settings() throws Exception {
        return tap(main.get(), com.evvenia.me.R.id.ll_set, SettingActivity.class);
    }

    private AccountSettingActivity account() throws Exception {
        settings().findViewById(R.id.ll_account).performClick();
        account = start(AccountSettingActivity.class);
        return account.get();
    }

    /** Back on the account page (it reloads my profile on resume). */
    private AccountSettingActivity back() throws Exception {
        account.pause().resume();
        AppHost.settle();
        return account.get();
    }

    private void refreshMe() throws Exception {
        main.pause().resume();
        AppHost.settle();
    }

    @Test
    public void bindWechat() throws Exception {
        AccountSettingActivity page = account();
        assertTrue(page.weixinText.getText().toString().isEmpty());
        page.weixinLayout.performClick();
        AppHost.settle();
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(page.weixinText.getText().toString().startsWith("微信用户"));
        assertEquals(View.GONE, page.weixinMoreIcon.getVisibility());
    }

    @Test
    public void privacySwitchesKeepEachOther() throws Exception {
        PrivacySettingActivity privacy = tap(settings(), R.id.ll_privacy, PrivacySettingActivity.class);
        privacy.spaceSwitch.performClick();
        AppHost.settle();
        privacy.fansSwitch.performClick();
        AppHost.settle();
        refreshMe();
        assertEquals(5, SharedPrefs.getUserPersonCenterInfo().getUser().getSercuity_info());
        privacy = tap(settings(), R.id.ll_privacy, PrivacySettingActivity.class);
        assertTrue(privacy.spaceSwitch.isChecked() && privacy.fansSwitch.isChecked() && !privacy.friendsSwitch.isChecked());
    }
}
