/*
 * Exercises the me tab and the screens it opens against a local server, logged in as one fixed
 * account: personal spaces, follow, fan and flower lists, coupons and invitations. setUp starts
 * the server, logs in, builds MainActivity, switches to the me tab and keeps its MeFragment in
 * `me`. It then clears the recorded activity starts, so that in each test the first
 * getNextStartedActivity belongs to that test's own taps. open() taps a view, checks that the
 * started intent names the expected class, and builds that activity from the same intent, so the
 * extras the app put in reach the screen. pageThroughAFailure drives a list's refresh and
 * load-more with one forced server failure between them.
 */
package app.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.common.http.bean.BaseResponse;
import com.evvenia.friends.AttentionAndFansActivity;
import com.evvenia.friends.FlowersActivity;
import com.evvenia.hua.AppHost;
import com.evvenia.hua.MainActivity;
import com.evvenia.hua.R;
import com.evvenia.invite.InviteFriendActivity;
import com.evvenia.invite.MyInvitedActivity;
import com.evvenia.login.LoginActivity;
import com.evvenia.personal_space.PersonalSpaceActivity;
import com.evvenia.top_up.TopUpCouponActivity;
import com.evvenia.top_up.TopUpJobsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import app.base.BaseRefreshFragment;
import app.personal_space.CircleFragment;
import app.personal_space.RolesFragment;
import app.dialog.RechargeDialog;
import app.http.ApiCallback;
import app.http.ApiService;
import app.util.DressImageManager;
import app.util.SharedPrefs;
import backend.DressServer;
import e.e.d.w.route.Router;

/** The me tab, personal spaces, follow and flower lists, invitations. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private DressServer server;
    /**
     * Assigned in setUp from the fragment manager; it stays null if no MeFragment is found, and
     * tests then fail on first use.
     */
    private MeFragment me;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.login("13800000001"); // 花甜小仙女
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.settle();
        // Tapping the bottom navigation's me item brings in the MeFragment; settling lets its
        // requests finish before any view is read.
        main.findViewById(R.id.nav_me).performClick();
        AppHost.settle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MeFragment) {
                me = (MeFragment) fragment;
            }
        }
        // Discards any starts recorded while the main screen was built and switched.
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stop(server);
    }

    /** Taps a view and builds the activity the app started from it. */
    private <T extends Activity> T open(View view, Class<T> type) throws Exception {
        view.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Compares the full class name, so a same-named screen from another package fails the
        // check.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the captured intent rather than a fresh one carries the ids and titles the
        // app attached.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        AppHost.settle();
        return activity;
    }

    @Test
    public void meTabShowsProfileBalancesUnreadAndOpensMenu() throws Exception {
        // These values come from the server's profile for the logged-in account.
        assertEquals("花甜小仙女", me.userNameView.getText().toString());
        assertEquals("1000", me.goldCountView.getText().toString());
        assertEquals("10", me.diamondCountView.getText().toString());
        assertEquals("5", me.flowerNumView.getText().toString());
        assertEquals("2", me.fansNumView.getText().toString());
        assertEquals("5", me.circleNumView.getText().toString());
        assertEquals("3", me.msgCountView.getText().toString());
        assertEquals("已邀2人，获1000金币", me.inviteTipsView.getText().toString());

        // A LinkedHashMap keeps insertion order, so the taps run in listed order and each one is
        // paired with its own started intent. Two rows with the same view id would collapse into
        // one.
        Map<Integer, String> menu = new LinkedHashMap<>();
        menu.put(R.id.cl_gold, "TopUpActivity");
        menu.put(R.id.iv_head, "ModifyHeaderActivity");
        menu.put(R.id.iv_personal_space, "PersonalSpaceActivity");
        menu.put(R.id.ll_flower, "FlowersActivity");
        menu.put(R.id.ll_focus, "AttentionAndFansActivity");
        menu.put(R.id.ll_fans, "AttentionAndFansActivity");
        menu.put(R.id.ll_circle, "PersonalSpaceActivity");
        menu.put(R.id.tv_task, "TaskActivity");
        menu.put(R.id.tv_welfare, "WelfareActivity");
        menu.put(R.id.tv_scratch, "ScratchActivity");
        menu.put(R.id.iv_invite, "InviteFriendActivity");
        menu.put(R.id.ll_set, "SettingActivity");
        menu.put(R.id.ll_gold, "GoldActivity");
        menu.put(R.id.ll_level, "MyGradeActivity");
        menu.put(R.id.ll_help, "HelpActivity");
        menu.put(R.id.ll_invite, "MyInvitedActivity");
        for (Map.Entry<Integer, String> entry : menu.entrySet()) {
            me.getView().findViewById(entry.getKey()).performClick();
            Intent started = shadowOf(app).getNextStartedActivity();
            // The leading dot requires a whole simple-name match; the expected name doubles as the
            // failure message.
            assertTrue(entry.getValue(), started.getComponent().getClassName().endsWith("." + entry.getValue()));
        }
    }

    @Test
    public void loggedOutTapsOpenLogin() throws Exception {
        // Only the session is cleared and the fragment is not rebuilt, so each tap reads the
        // logged-out state at click time.
        SharedPrefs.clearUserSession(); // as logging out leaves it: no profile cached
        for (int id : new int[]{R.id.iv_personal_space, R.id.ll_flower, R.id.ll_circle}) {
            me.getView().findViewById(id).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void couponsListedAndPaidWith() throws Exception {
        TopUpCouponActivity coupons = open(me.getView().findViewById(R.id.ll_fill_ticket), TopUpCouponActivity.class);
        assertEquals("充值券", coupons.getTitleBar().getTitleBarTitleTextView().getText().toString());
        RecyclerView list = coupons.findViewById(com.evvenia.top_up.R.id.rv_coupon);
        // The server holds two coupons for this account, so the adapter shows two rows.
        assertEquals(2, list.getAdapter().getItemCount());
        // Tapping row 0's main view opens the recharge dialog for that coupon, which becomes the
        // latest dialog.
        TopUpJobsTest.item(list, 0, com.evvenia.top_up.R.id.item_main).performClick();
        RechargeDialog pay = (RechargeDialog) ShadowDialog.getLatestDialog();
        // The two amount views are joined as text, and together they read 24.0.
        assertEquals("24.0", pay.moneyLeftView.getText() + "" + pay.moneyRightView.getText());
    }

    @Test
    public void personalSpacesOwnAndAnotherWithFollowAndShare() throws Exception {
        PersonalSpaceActivity mine = open(me.getView().findViewById(R.id.iv_personal_space), PersonalSpaceActivity.class);
        assertEquals("我的空间", mine.titleText.getText().toString());
        assertEquals(View.VISIBLE, mine.releaseText.getVisibility());
        assertEquals(View.GONE, mine.attentionIcon.getVisibility());
        // The circle list is the fragment for page 0 of the space's pager.
        CircleFragment circles = (CircleFragment) mine.pagerAdapter.instantiateItem(mine.viewPager, 0);
        assertEquals(5, circles.items.size());
        // With a page size of 3, the 5 circles span two pages, 3 and then 2; after the failed and
        // retried second page, the list again holds 5, with none lost or doubled.
        circles.pageSize = 3;
        pageThroughAFailure(circles);
        assertEquals(5, circles.items.size());
        // Switching to page 1 lets the roles fragment load before its items are read.
        mine.viewPager.setCurrentItem(1);
        AppHost.settle();
        RolesFragment roles = (RolesFragment) mine.pagerAdapter.instantiateItem(mine.viewPager, 1);
        assertEquals(1, roles.items.size());
        // Publishing a second role post directly through the API gives the server two roles;
        // onError throws so a rejected post fails the test.
        ApiService.publishPost("role", "又一个造型", "", null, new ApiCallback<BaseResponse<Object>>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
            }

            @Override
            public void onError(BaseResponse response) {
                throw new AssertionError(response.toString());
            }
        });
        AppHost.settle();
        // A page size of 1 makes the two roles two pages, so a complete list ends at 2 after the
        // failure and retry.
        roles.pageSize = 1;
        pageThroughAFailure(roles);
        assertEquals(2, roles.items.size());

        Bundle star = new Bundle();
        star.putInt("JUMP_2_personal_space_activity_id", 10002);
        // The route starts the space activity for user 10002; the started intent is then taken
        // from the application's shadow to build it.
        Router.openRoute("/personal_space/PersonalSpaceActivity", star);
        PersonalSpaceActivity other = Robolectric.buildActivity(PersonalSpaceActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        AppHost.settle();
        assertEquals("星星糖的空间", other.titleText.getText().toString());
        assertEquals(View.GONE, other.releaseText.getVisibility());
        assertEquals("1", other.fansCountText.getText().toString());
        other.attentionIcon.performClick(); // mutual → unfollow
        AppHost.settle();
        // After the unfollow, the status reads 2 and the fans count drops from 1 to 0; following
        // again brings the status back to 3.
        assertEquals(2, other.userInfo.getRelation_status());
        assertEquals("0", other.fansCountText.getText().toString());
        other.attentionIcon.performClick();
        AppHost.settle();
        assertEquals(3, other.userInfo.getRelation_status());

        // A cached figure bitmap gives the share something to send.
        DressImageManager.getInstance().cacheBitmap(Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888));
        other.shareIcon.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_wei_xin).performClick();
        AppHost.settle();
        // The me tab shows 6, one more than the 5 it showed at the start.
        assertEquals("6", me.flowerNumView.getText().toString()); // a flower for sharing
    }

    /** Page 1, then page 2 whose first request fails, then page 2 again. */
    private void pageThroughAFailure(BaseRefreshFragment list) throws Exception {
        // onRefresh loads page 1; failNext makes the next square_list request fail, so the first
        // load-more fails and the second requests the same page again and succeeds.
        list.onRefresh();
        AppHost.settle();
        server.failNext("social/square_list.json");
        list.onLoadMore();
        AppHost.settle();
        list.onLoadMore();
        AppHost.settle();
    }

    @Test
    public void followingsFansAndFlowersLists() throws Exception {
        Bundle taFans = new Bundle();
        taFans.putString("JUMP_2_attention_and_fans_activity", "TA的粉丝");
        // The account one after 10002 has no followers, so the fans list for it stays empty.
        taFans.putInt("JUMP_2_my_invite_friend_activity", 10002 + 1); // nobody follows 橘子汽水
        Router.openRoute("/friends/AttentionAndFansActivity", taFans);
        AttentionAndFansActivity empty = Robolectric.buildActivity(AttentionAndFansActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        AppHost.settle();
        // The empty list shows this text in place of rows.
        assertEquals("还没有人关注TA", empty.emptyText.getText().toString());
        AttentionAndFansActivity fans = open(me.getView().findViewById(R.id.ll_fans), AttentionAndFansActivity.class);
        assertEquals(2, fans.attentionList.size());
        int orange = fans.attentionList.get(1).getId();
        assertEquals(2, fans.attentionList.get(1).getRelation_status());
        RecyclerView rows = fans.findViewById(R.id.rv);
        // Laid-out child 1 is the row for attentionList index 1; the tap follows that fan back.
        rows.getChildAt(1).findViewById(R.id.iv_attention).performClick(); // follow back
        AppHost.settle();
        // Following back moves the fan's status from 2 to 3.
        assertEquals(3, fans.attentionList.get(1).getRelation_status());

        AttentionAndFansActivity focus = open(me.getView().findViewById(R.id.ll_focus), AttentionAndFansActivity.class);
        assertEquals(2, focus.attentionList.size());

        FlowersActivity flowers = open(me.getView().findViewById(R.id.ll_flower), FlowersActivity.class);
        assertEquals(2, flowers.flowerList.size());
        // The first entry in the flower list gave 3 flowers.
        assertEquals(3, flowers.flowerList.get(0).getGive_flower_count());
    }

    @Test
    public void inviteByShareLinkWithTicker() throws Exception {
        InviteFriendActivity invite = open(me.getView().findViewById(R.id.iv_invite), InviteFriendActivity.class);
        assertEquals("已邀2人，获1000金币", invite.tvInviteNum.getText().toString());
        assertEquals("1000", invite.tvMoneyCount.getText().toString());
        assertEquals(2, invite.rvFriends.getAdapter().getItemCount());
        invite.findViewById(R.id.iv_invite_wei_xin).performClick();
        AppHost.settle();
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myInvitedFriendsAndFollowBack() throws Exception {
        MyInvitedActivity invited = open(me.getView().findViewById(R.id.ll_invite), MyInvitedActivity.class);
        // The invited screen gets the logged-in account's id 10001 as a string.
        assertEquals("10001", invited.userId);
        assertEquals(2, invited.friendList.size());
        assertEquals("2位好友", invited.tvInvitedNum.getText().toString());
        assertEquals(2, invited.friendList.get(1).getRelation_status()); // 橘子汽水 follows me only
        RecyclerView rows = invited.findViewById(R.id.rv);
        // The header occupies child 0, so friend index 1 is child 2; tapping its follow view
        // follows back and moves the status from 2 to 3.
        rows.getChildAt(2).findViewById(R.id.iv_focus).performClick(); // header row first
        AppHost.settle();
        assertEquals(3, invited.friendList.get(1).getRelation_status());
    }
}
