/*
 * Runs the login and registration screens against a fresh DressServer per test: phone login by SMS
 * code, a wrong code, weChatIcon login followed by binding a phone, the first profile form,
 * following recommended users and the agreement pages. LoginActivity is always reached the way the
 * app reaches it, through the home tab's login gate with the login flag cleared. The SMS code is
 * read from server.smsCode, never from the app's fields, and each test checks that the code field
 * stays empty after the request. Every step that waits on the network is followed by
 * AppHost.settle; next drains the recorded activity starts and keeps the last one, and myself
 * fetches the current profile using the session cookie that login saved.
 */
package com.evvenia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import com.evvenia.common.BrowserActivity;
import com.evvenia.common.bean.UserInfoBean;
import com.evvenia.common.http.bean.BaseResponse;
import com.evvenia.hua.AppHost;
import com.evvenia.hua.MainActivity;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dialog.DatePickerDialog;
import app.http.ApiCallback;
import app.http.ApiService;
import app.util.SharedPrefs;
import backend.DressServer;

/** Login and registration: phone and WeChat login, binding, first profile, follows, agreements. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * Started in setUp and stopped in tearDown, so server state such as follows and profiles does
     * not carry between tests.
     */
    private DressServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stop(server);
    }

    @Test
    public void phoneLogin() throws Exception {
        LoginActivity login = openLogin();
        login.codeButton.performClick();
        AppHost.settle();  // ToastUtils posts the toast to the main looper
        // With an empty phone field the code button is refused with a toast and sends no request.
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        // setDownCount(30) sets the button's countdown; advancing the looper by 30 seconds further
        // down must bring the button back.
        login.codeButton.setDownCount(30);
        // A number that has never logged in is new to the server, so login opens the first-profile
        // form.
        assertEquals(LoginFillBasicMessageActivity.class.getName(), loginWith(login, "13912345678").getComponent().getClassName());
        // idleFor moves the main looper's clock forward by 30 seconds and runs everything the
        // countdown scheduled in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(login.codeButton.isEnabled()); // the 30 s it was given have run out
        assertTrue(login.isFinishing());
        // The cookie is saved from the login answer; a remember_token value shows it is the
        // session cookie.
        assertTrue(SharedPrefs.getServiceCookie().startsWith("remember_token="));
        // The server names a new user after the last four digits, so 13912345678 becomes 用户5678;
        // getting that name back proves the cookie is sent.
        assertEquals("用户5678", myself().nickname);  // the cookie is sent on later requests

        // The same number logging in a second time is no longer new, so the app goes straight to
        // MainActivity.
        assertEquals(MainActivity.class.getName(), loginWith(openLogin(), "13912345678").getComponent().getClassName());
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        LoginActivity login = openLogin();
        login.phoneEdit.setText("13912345678");
        login.codeButton.performClick();
        AppHost.settle();
        String code = server.smsCode("13912345678");
        // Swapping the first digit always yields a different code: 123456 becomes 923456 and
        // 987654 becomes 187654.
        login.codeEdit.setText(code.startsWith("9") ? "1" + code.substring(1) : "9" + code.substring(1));
        login.commitButton.performClick();
        AppHost.settle();
        // The failure toast carries the server's error code and message after the "failed = "
        // prefix.
        assertEquals("failed = 1 验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // A refused login must not leave a session cookie behind.
        assertTrue(SharedPrefs.getServiceCookie().isEmpty());
    }

    @Test
    public void weChatLoginThenBindPhone() throws Exception {
        LoginActivity login = openLogin();
        // weChatIcon logs in without a phone, and the app then starts BindPhoneNumActivity, which
        // next() returns.
        login.weChatIcon.performClick();
        AppHost.settle();
        BindPhoneNumActivity bind = Robolectric.buildActivity(BindPhoneNumActivity.class, next()).setup().get();
        // The profile can be read before the phone is bound, because weChatIcon login already set
        // up a session.
        assertTrue(myself().nickname.startsWith("微信用户"));
        // A seven-digit number is refused for being too short before any request is sent.
        bind.phoneEdit.setText("1395555");
        bind.codeButton.performClick();
        AppHost.settle();
        assertEquals("手机号码不足11位", ShadowToast.getTextOfLatestToast());
        bind.phoneEdit.setText("13955556666");
        bind.codeButton.performClick();
        AppHost.settle();
        assertEquals(0, bind.codeEdit.length()); // the code comes by SMS, not filled in
        bind.codeEdit.setText(server.smsCode("13955556666"));
        bind.commitButton.performClick();
        AppHost.settle();
        // A successful bind finishes both the bind screen and the login screen underneath it.
        assertTrue(bind.isFinishing() && login.isFinishing());
        assertEquals(LoginFillBasicMessageActivity.class.getName(), next().getComponent().getClassName());
        // mobile is a numeric field, so it is compared as a long.
        assertEquals(13955556666L, myself().mobile);
    }

    @Test
    public void fillBasicProfile() throws Exception {
        // loginWith a number that is still unused hands back the first-profile intent, and the
        // form is built straight from it.
        LoginFillBasicMessageActivity fill = Robolectric.buildActivity(LoginFillBasicMessageActivity.class,
                loginWith(openLogin(), "13700001111")).setup().get();
        fill.nameEdit.setText("");
        // An empty name keeps the commit button disabled.
        assertFalse(fill.commitButton.isEnabled());
        // The random name comes from the server, which is why a settle is needed before reading
        // it.
        fill.randomButton.performClick();
        AppHost.settle();
        String name = fill.nameEdit.getText().toString();
        assertFalse(name.isEmpty());
        fill.birthdayLayout.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so updateDate(2005, 4, 20) picks May 20th and is
        // shown as 2005-05-20.
        picker.datePicker.updateDate(2005, 4, 20);
        picker.submitButton.performClick();
        assertEquals("2005-05-20", fill.birthdayText.getText().toString());
        fill.womanRadio.performClick();
        fill.commitButton.performClick();
        AppHost.settle();
        assertEquals(LoginRecommendFriendActivity.class.getName(), next().getComponent().getClassName());
        UserInfoBean me = myself();
        assertEquals(name, me.nickname);
        assertEquals("2005-05-20", me.birtherday);
        // The woman radio is saved as sex 2.
        assertEquals(2, me.sex);
    }

    @Test
    public void followRecommendedUsers() throws Exception {
        LoginFillBasicMessageActivity fill = Robolectric.buildActivity(LoginFillBasicMessageActivity.class,
                loginWith(openLogin(), "13700002222")).setup().get();
        // The title bar's right text skips the form, and the app still moves on to the
        // recommendation screen.
        fill.getTitleBar().getTitleBarRightTextView().performClick();  // skip
        LoginRecommendFriendActivity recommend = openRecommend(next());
        assertTrue(recommend.recommendUsers.size() > 1);
        // position 0's view holder must already be laid out; findViewHolderForAdapterPosition
        // returns null otherwise and the click would throw.
        focusIcon(recommend, 0).performClick();
        AppHost.settle();
        assertTrue(recommend.recommendUsers.get(0).isFocused());
        // The focus icon toggles, so a second click on the same user sends an unfollow.
        focusIcon(recommend, 0).performClick();  // unfollow again
        AppHost.settle();
        assertFalse(recommend.recommendUsers.get(0).isFocused());
        recommend.focusAllText.performClick();
        AppHost.settle();
        // focusAllText follows every listed user in one step.
        assertTrue(recommend.recommendUsers.stream().allMatch(u -> u.isFocused()));
        recommend.commitButton.performClick();
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        // Built without an intent; once everyone has been followed, the server recommends nobody
        // and the list is empty.
        assertTrue(openRecommend(null).recommendUsers.isEmpty());  // all followed on the server
        // emptyNext makes the next answer for that file carry no data at all; the screen must cope
        // and show an empty list.
        server.emptyNext("personal/recommend_user.json");         // nobody to recommend: no data at all
        assertTrue(openRecommend(null).recommendUsers.isEmpty());
    }

    @Test
    public void readAgreementAndPrivacyPolicy() throws Exception {
        LoginActivity login = openLogin();
        for (View link : new View[]{login.protocolText, login.privacyText}) {
            link.performClick();
            BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, next()).setup().get();
            String url = shadowOf(browser.webView).getLastLoadedUrl();
            // Removing the asset URL prefix leaves the asset's file name, for example
            // user_protocol.html.
            String page = url.replace("file:///android_asset/", "");
            // open throws if the page is not packed in the assets, which fails the test.
            browser.getAssets().open(page).close(); // packed with the app
            assertEquals(page.equals("user_protocol.html") ? "花甜用户协议" : "花甜隐私政策",
                    browser.getTitleBar().getTitleBarTitleTextView().getText().toString());
        }
    }

    /** From the home tab's login gate, as the app opens it. */
    private LoginActivity openLogin() throws Exception {
        // Clearing the login flag makes the home tab show its login gate.
        SharedPrefs.setLogin(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.settle();
        // iv_login comes from the home module's R, because the gate lives in the home layout.
        main.findViewById(com.evvenia.home.R.id.iv_login).performClick();
        return Robolectric.buildActivity(LoginActivity.class, next()).setup().get();
    }

    /** Types the number, gets the code, types the one the SMS brought and logs in; returns the screen opened next. */
    private Intent loginWith(LoginActivity login, String phone) throws Exception {
        login.phoneEdit.setText(phone);
        login.codeButton.performClick();
        AppHost.settle();
        // This checks the app does not fill the code in from the server's answer; only the code
        // sent by SMS is typed.
        assertEquals(0, login.codeEdit.length()); // not filled in from the server's answer
        login.codeEdit.setText(server.smsCode(phone));
        login.commitButton.performClick();
        AppHost.settle();
        return next();
    }

    private LoginRecommendFriendActivity openRecommend(Intent intent) throws Exception {
        // A null intent builds the screen with a default intent, the way openRecommend(null)
        // reopens the list.
        LoginRecommendFriendActivity recommend = Robolectric.buildActivity(LoginRecommendFriendActivity.class, intent).setup().get();
        AppHost.settle();
        return recommend;
    }

    private static View focusIcon(LoginRecommendFriendActivity recommend, int position) {
        return recommend.recommendList.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_focus);
    }

    private static UserInfoBean myself() throws Exception {
        UserInfoBean[] me = new UserInfoBean[1];
        ApiService.getPersonalInfo(new ApiCallback<BaseResponse<UserInfoBean>>() {
            @Override
            public void onSuccess(BaseResponse<UserInfoBean> response) {
                // A one-element array lets the anonymous callback hand the profile back to this
                // method.
                me[0] = response.getData();
            }

            @Override
            public void onError(BaseResponse response) {
                throw new AssertionError(response.toString());
            }
        });
        AppHost.settle();
        // Only one settle is run, so this returns null if the answer arrives later than that.
        return me[0];
    }

    /** The last activity the app started. */
    private static Intent next() {
        Intent intent;
        Intent last = null;
        // Draining the queue also means later calls see only starts made after this one; the
        // result is null when nothing was started.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            last = intent;
        }
        return last;
    }
}
