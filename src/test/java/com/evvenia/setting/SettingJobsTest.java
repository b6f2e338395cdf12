/*
 * Tests settings, the account page and the profile edit pages against a fresh DressServer, with
 * the fixed number 13800000001 logged in through AppHost.login before MainActivity is built and
 * switched to its me tab. Navigation reads Robolectric's queue of started activities: started
 * drains the queue and keeps the last intent of the wanted class, start builds that activity and
 * settles, and tap clicks a view and then calls start. The account page's controller is kept in a
 * field so back can pause and resume it to reload the profile; refreshMe does the same for
 * MainActivity, after which tests read the saved profile from SharedPrefs.getUserPersonCenterInfo.
 */
package com.evvenia.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.evvenia.hua.AppHost.toast;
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
import android.widget.TextView;

import java.io.FileOutputStream;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.hua.AppHost;
import com.evvenia.hua.MainActivity;
import com.evvenia.invite.InviteFriendActivity;
import com.evvenia.select_photo.SelectHeaderPhotoActivity;
import com.evvenia.top_up.TopUpActivity;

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

import app.util.SharedPrefs;
import backend.DressServer;
import e.e.d.w.media.MusicPlayer;
import e.e.d.w.route.Router;
import permission.PermissionConstants;

/** Settings, the account page and the profile edits, from the me tab against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {
    private DressServer server;
    /**
     * Built in setUp and left on the me tab; tap and refreshMe both work through it.
     */
    private ActivityController<MainActivity> main;
    /**
     * Set only by account(), so back() must not be called before account() in the same test.
     */
    private ActivityController<AccountSettingActivity> account;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // Logging in before MainActivity is built means the me tab loads the logged-in user's
        // profile.
        AppHost.login("13800000001");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.settle();
        // nav_me belongs to the app module's R, not this package's R.
        main.get().findViewById(com.evvenia.hua.R.id.nav_me).performClick();
        AppHost.settle();
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stop(server);
    }

    /** The last activity of that class the app started (the update check may start its own too). */
    private static Intent started(Class<?> type) {
        Intent intent, last = null;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Starts of other classes, such as one from the update check, are dropped, so a later
            // call sees only newer starts.
            last = type.getName().equals(intent.getComponent().getClassName()) ? intent : last;
        }
        // Failing here names the class whose start was expected.
        assertTrue(type + " not started", last != null);
        return last;
    }

    private static <T extends Activity> ActivityController<T> start(Class<T> type) throws Exception {
        Intent intent = started(type);
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Content loaded over the network is in place before the caller looks at the screen.
        AppHost.settle();
        return controller;
    }

    private static <T extends Activity> T tap(Activity on, int id, Class<T> next) throws Exception {
        on.findViewById(id).performClick();
        return start(next).get();
    }

    private static View item(RecyclerView list, int position, int id) {
        // Measuring and laying out at 1080 by 4000 creates the view holders; without a layout pass
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private SettingActivity settings() throws Exception {
        // ll_set and the other me-tab ids come from the me module's R.
        return tap(main.get(), com.evvenia.me.R.id.ll_set, SettingActivity.class);
    }

    private AccountSettingActivity account() throws Exception {
        settings().findViewById(R.id.ll_account).performClick();
        account = start(AccountSettingActivity.class);
        return account.get();
    }

    /** Back on the account page (it reloads my profile on resume). */
    private AccountSettingActivity back() throws Exception {
        // A pause and resume runs onResume again, which reloads the profile from the server.
        account.pause().resume();
        AppHost.settle();
        return account.get();
    }

    private void refreshMe() throws Exception {
        main.pause().resume();
        AppHost.settle();
    }

    @Test
    public void settingsHubAndMusicSwitch() throws Exception {
        SettingActivity settings = settings();
        SwitchCompat music = settings.findViewById(R.id.switch_music);
        // Two clicks flip the switch one way and then back; after each, the stored flag and the
        // player's state must both match the switch.
        for (int i = 0; i < 2; i++) {
            music.performClick();
            assertEquals(music.isChecked(), SharedPrefs.isPlaying());
            // The null check lets a switched-off state pass even when no player exists.
            assertEquals(music.isChecked(), MusicPlayer.getPlayer() != null && MusicPlayer.getPlayer().isPlaying());
        }
        settings.findViewById(R.id.ll_privacy).performClick();
        started(PrivacySettingActivity.class);
    }

    @Test
    public void accountPageEditsSexBirthdayAndIdentity() throws Exception {
        AccountSettingActivity page = account();
        // This nickname comes from the server's profile for the logged-in number.
        assertEquals("花甜小仙女", page.nickNameText.getText().toString());
        assertEquals(0, back().userInfo.getSex()); // shown as woman, still unset
        page.manRadio.performClick();
        AppHost.settle();
        page.birthdayLayout.performClick();
        // The date picker sits in the latest dialog; month 2 counts from zero, so updateDate(2001,
        // 2, 9) is shown as 2001-03-09.
        DatePicker picker = ShadowDialog.getLatestDialog().findViewById(R.id.date_picker);
        picker.updateDate(2001, 2, 9);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_OK).performClick();
        AppHost.settle();
        page.identityLayout.performClick();
        // The third item of the identity list is clicked; a laid-out list is needed to reach its
        // view holder.
        item(ShadowDialog.getLatestDialog().findViewById(R.id.rv), 2, R.id.tv_bottom_dialog_item_title).performClick();
        AppHost.settle();

        // The values are read from a reloaded page, so they prove the server saved the edits and
        // not only that the screen changed.
        page = back();
        assertTrue(page.manRadio.isChecked());
        assertEquals("2001-03-09", page.birthdayText.getText().toString());
        assertEquals("上班族", page.identityText.getText().toString());
    }

    @Test
    public void bindWechat() throws Exception {
        AccountSettingActivity page = account();
        assertTrue(page.weixinText.getText().toString().isEmpty());
        page.weixinLayout.performClick();
        AppHost.settle();
        assertEquals("绑定成功", toast());
        assertTrue(page.weixinText.getText().toString().startsWith("微信用户"));
        // Once bound, the arrow that leads to binding is hidden.
        assertEquals(View.GONE, page.weixinMoreIcon.getVisibility());
    }

    @Test
    public void logOutBackToMain() throws Exception {
        account().loginOutLayout.performClick();
        // On the logout dialog, tv_left is the button that confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_left).performClick();
        AppHost.settle();
        assertEquals("退出成功", toast());
        assertFalse(SharedPrefs.isLogin());
        // Logging out sends the app back to MainActivity.
        started(MainActivity.class);
    }

    @Test
    public void cancelAccountInThreeSteps() throws Exception {
        // Each step's tv_confirm opens the next step, and tap builds each one from its recorded
        // start.
        CancelAccountFirstActivity first = tap(account(), R.id.cl_cancel_account, CancelAccountFirstActivity.class);
        CancelAccountSecondActivity second = tap(first, R.id.tv_confirm, CancelAccountSecondActivity.class);
        CancelAccountThirdActivity third = tap(second, R.id.tv_confirm, CancelAccountThirdActivity.class);
        // An empty code is refused with a toast and no request, so toast(), which idles the
        // looper, is enough here.
        third.findViewById(R.id.commit).performClick();
        assertEquals("验证码不能为空", toast());
        third.findViewById(R.id.get_code).performClick();
        AppHost.settle();
        android.widget.EditText code = third.findViewById(R.id.et_code);
        assertEquals(0, code.length()); // the code comes by SMS, not filled in
        code.setText(server.smsCode("13800000001"));
        third.findViewById(R.id.commit).performClick();
        AppHost.settle();
        assertEquals("注销成功", toast());
        assertFalse(SharedPrefs.isLogin());
        started(MainActivity.class);
    }

    @Test
    public void cancelAccountWithWrongCodeKeepsAccount() throws Exception {
        // The third step is opened straight from its route, skipping the first two.
        Router.openRoute("/setting/CancelAccountThirdActivity");
        CancelAccountThirdActivity third = start(CancelAccountThirdActivity.class).get();
        ((android.widget.EditText) third.findViewById(R.id.et_code)).setText("000000");
        // A made-up code is sent, and the server must refuse it.
        third.findViewById(R.id.commit).performClick();
        AppHost.settle();
        assertTrue(toast().startsWith("failed = "));
        // The account must still be logged in after the refusal.
        assertTrue(SharedPrefs.isLogin());
        refreshMe();
        // After a reload, the profile must still hold the original number.
        assertEquals(13800000001L, SharedPrefs.getUserPersonCenterInfo().getUser().getMobile());
    }

    @Test
    public void changeAvatarToOfficialImage() throws Exception {
        ModifyHeaderActivity header = tap(main.get(), com.evvenia.me.R.id.iv_head, ModifyHeaderActivity.class);
        RecyclerView official = header.findViewById(R.id.rv_official);
        // The server's official image config has six images.
        assertEquals(6, official.getAdapter().getItemCount());
        // The second image, at position 1, is expected to be saved as an avatar URL ending in
        // /official2.png.
        item(official, 1, R.id.iv_head).performClick();
        header.findViewById(R.id.commit).performClick();
        AppHost.settle();
        assertTrue(header.isFinishing());
        refreshMe();
        assertTrue(SharedPrefs.getUserPersonCenterInfo().getUser().getAvatar().endsWith("/official2.png"));
    }

    @Test
    public void uploadAvatarPhotoFromCamera() throws Exception {
        // Storage is unmounted first, so the camera cell's refusal path is tested before the
        // working one.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // Camera permissions are granted up front so the cell opens the camera rather than asking
        // for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionConstants.CAMERA_PERMISSIONS);
        ModifyHeaderActivity header = tap(main.get(), com.evvenia.me.R.id.iv_head, ModifyHeaderActivity.class);
        header.getTitleBar().getTitleBarRightImageView().performClick();
        ActivityController<SelectHeaderPhotoActivity> selecting = start(SelectHeaderPhotoActivity.class);
        SelectHeaderPhotoActivity select = selecting.get();
        select.getTitleBar().getTitleBarRightTextView().performClick();
        // Submitting with no photo chosen is refused with a toast.
        assertEquals("修改失败，尚未选择头像", toast());

        GridView grid = select.findViewById(R.id.gridView);
        // getView(0, null, grid) builds the first cell fresh and clicks it; that cell is the
        // camera.
        grid.getAdapter().getView(0, null, grid).performClick(); // no storage for the photo: no camera
        assertEquals("无法保存照片，请检查SD卡是否挂载", toast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        grid.getAdapter().getView(0, null, grid).performClick();
        Intent camera = shadowOf(select).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The file is written to mPhotoPath the way the camera app would, so the result has a
        // photo to upload.
        try (FileOutputStream out = new FileOutputStream(select.mPhotoPath)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The test expects mPhotoPath to survive the recreation, since the result is delivered to
        // the new instance.
        select = selecting.recreate().get(); // e.g. turned while the camera was open
        // RESULT_OK with no data intent is delivered to the recreated activity.
        shadowOf(select).receiveResult(camera, Activity.RESULT_OK, null);
        AppHost.settle();
        select.getTitleBar().getTitleBarRightTextView().performClick();
        AppHost.settle();
        assertTrue(select.isFinishing());
        refreshMe();
        // The uploaded photo is saved under a name ending in _1.png.
        assertTrue(SharedPrefs.getUserPersonCenterInfo().getUser().getAvatar().endsWith("_1.png"));
    }

    @Test
    public void avatarFromMyHeadWhenNoOfficialOnes() throws Exception {
        // With no official images in the next config answer, the only choice left is the user's
        // own head list.
        server.emptyNext("config/offical_image_config.json");
        ModifyHeaderActivity header = tap(main.get(), com.evvenia.me.R.id.iv_head, ModifyHeaderActivity.class);
        header.findViewById(R.id.commit).performClick();
        // Committing with nothing selected is refused.
        assertEquals("修改失败，尚未选择头像", toast());
        item(header.findViewById(R.id.rv_my), 0, R.id.iv_head).performClick();
        header.findViewById(R.id.commit).performClick();
        AppHost.settle();
        assertTrue(header.isFinishing());
        refreshMe();
        assertTrue(SharedPrefs.getUserPersonCenterInfo().getUser().getAvatar().endsWith("_1.png"));
    }

    @Test
    public void editNicknameWithRandomName() throws Exception {
        ModifyNickNameActivity nick = tap(account(), R.id.cl_nick_name, ModifyNickNameActivity.class);
        // tv_random asks the server for a name, which is why a settle is needed before reading it.
        nick.findViewById(R.id.tv_random).performClick();
        AppHost.settle();
        String name = nick.nameEditText.getText().toString();
        assertFalse(name.isEmpty());
        nick.findViewById(R.id.tv_confirm).performClick();
        AppHost.settle();
        assertTrue(nick.isFinishing());
        // The account page is reloaded, so the new name has to come back from the server.
        assertEquals(name, back().nickNameText.getText().toString());
    }

    @Test
    public void nicknameEmptyRefusedAndCutToSeven() throws Exception {
        ModifyNickNameActivity nick = tap(account(), R.id.cl_nick_name, ModifyNickNameActivity.class);
        nick.nameEditText.setText("");
        // An empty name disables confirm.
        assertFalse(nick.confirmTextView.isEnabled());
        nick.nameEditText.setText("一二三四五六七八九");
        // Input is cut to seven characters: nine typed leaves the first seven.
        assertEquals("一二三四五六七", nick.nameEditText.getText().toString());
        // With seven characters in, the counter reads 0/7, so it shows how many characters are
        // left.
        assertEquals("0/7", nick.numberTextView.getText().toString());
        assertTrue(nick.confirmTextView.isEnabled());
    }

    @Test
    public void signatureOpensWhenProfileFailed() throws Exception {
        SettingActivity settings = settings();
        // The failure is queued after the settings page has loaded, so it hits the account page's
        // own profile request.
        server.failNext("accounts/myself.json");
        AccountSettingActivity page = tap(settings, R.id.ll_account, AccountSettingActivity.class);
        // The signature page must still open even though the profile is missing.
        tap(page, R.id.cl_individual_resume, ModifyIndividualResumeActivity.class);
    }

    @Test
    public void editSignature() throws Exception {
        ModifyIndividualResumeActivity resume = tap(account(), R.id.cl_individual_resume, ModifyIndividualResumeActivity.class);
        resume.individualEditText.setText("今天也要元气满满");
        resume.findViewById(R.id.tv_confirm).performClick();
        AppHost.settle();
        assertTrue(resume.isFinishing());
        // The reloaded account page shows the saved signature.
        assertEquals("今天也要元气满满", back().resumeText.getText().toString());
    }

    @Test
    public void changePhoneNumberWithSmsCode() throws Exception {
        ModifyPhoneNumActivity phone = tap(account(), R.id.cl_phone_num, ModifyPhoneNumActivity.class);
        // A seven-digit number is refused before any request, so toast() can read the message
        // straight away.
        phone.phoneInput.setText("1390000");
        phone.findViewById(R.id.get_code).performClick();
        assertEquals("手机号码不足11位", toast());
        phone.phoneInput.setText("13900000009");
        phone.findViewById(R.id.get_code).performClick();
        AppHost.settle();
        assertEquals(0, phone.codeInput.length()); // the code comes by SMS, not filled in
        // The code is the one the server sent to the new number.
        phone.codeInput.setText(server.smsCode("13900000009"));
        phone.findViewById(R.id.commit).performClick();
        AppHost.settle();
        assertEquals("修改成功", toast());
        refreshMe();
        // After refreshMe, the phone page opened from the account page shows the new number as the
        // current one.
        assertEquals("13900000009", tap(account.get(), R.id.cl_phone_num, ModifyPhoneNumActivity.class).currentNumView.getText().toString());
    }

    @Test
    public void privacySwitchesKeepEachOther() throws Exception {
        PrivacySettingActivity privacy = tap(settings(), R.id.ll_privacy, PrivacySettingActivity.class);
        privacy.spaceSwitch.performClick();
        AppHost.settle();
        // A second switch change must not undo the first on the server.
        privacy.fansSwitch.performClick();
        AppHost.settle();
        refreshMe();
        // Both changes are expected to add up to a stored value of 5.
        assertEquals(5, SharedPrefs.getUserPersonCenterInfo().getUser().getSercuity_info());
        privacy = tap(settings(), R.id.ll_privacy, PrivacySettingActivity.class);
        // The reopened page must read the switches back from the profile, with friendsSwitch still
        // off.
        assertTrue(privacy.spaceSwitch.isChecked() && privacy.fansSwitch.isChecked() && !privacy.friendsSwitch.isChecked());
    }

    @Test
    public void aboutUsHelpAndMyLevel() throws Exception {
        AboutUsActivity about = tap(settings(), R.id.ll_about_us, AboutUsActivity.class);
        // The version shown is expected to contain 1.2.1.
        assertTrue(about.appVersionText.getText().toString().contains("1.2.1"));
        about.findViewById(R.id.tv_qq_copy).performClick();
        assertEquals("复制成功", toast());
        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item must equal the number shown in qqText.
        assertEquals(about.qqText.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // main is still on the me tab, so its help and level entries can be clicked directly.
        HelpActivity help = tap(main.get(), com.evvenia.me.R.id.ll_help, HelpActivity.class);
        assertEquals("帮助与客服", help.getTitleBar().getTitleBarTitleTextView().getText().toString());
        MyGradeActivity grade = tap(main.get(), com.evvenia.me.R.id.ll_level, MyGradeActivity.class);
        // The level and the growth days come from the server's profile.
        assertEquals("当前等级Lv5", ((TextView) grade.findViewById(R.id.tv_level)).getText().toString());
        assertEquals("成长天数30天", ((TextView) grade.findViewById(R.id.tv_day)).getText().toString());
        // Because started drains the queue each time, the second tap from the same page sees only
        // its own start.
        tap(grade, R.id.tv_go_invite, InviteFriendActivity.class);
        tap(grade, R.id.tv_go_fill, TopUpActivity.class);
    }
}
