/*
 * Drives the top-up screens under Robolectric against a local DressServer. Each test starts on the
 * main activity's me tab, clicks into TopUpActivity or GoldActivity, and checks balances, lists,
 * dialogs and toasts. setUp and tearDown give every test a fresh server and login. The helper
 * started picks the intent to open from those the app queued, and item lays out a RecyclerView so
 * that one row's view can be clicked. PaymentGateway decides how a payment ends, and a test may
 * set its next outcome before the click that pays.
 */
package com.evvenia.top_up;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.evvenia.hua.AppHost.toast;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.hua.AppHost;
import com.evvenia.hua.MainActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.core.pay.manager.PaymentGateway;
import app.dialog.ExchangeGoldDialog;
import app.dialog.RechargeDialog;
import app.http.ApiClient;
import backend.DressServer;

/** Exchanging diamonds for gold, buying diamonds, the top-up tabs and the gold history. */
@RunWith(RobolectricTestRunner.class)
public class TopUpJobsTest {
    private DressServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The server is started before login and before the activity is built, so every request
        // below goes to it.
        server = AppHost.startServer();
        AppHost.login("13800000001");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.settle();
        // Switching to the me tab puts its gold and diamond views (cl_gold, cl_diamond, ll_gold,
        // tv_gold_count) into the view tree that the tests search.
        main.findViewById(com.evvenia.hua.R.id.nav_me).performClick();
        AppHost.settle();
    }

    @After
    public void tearDown() throws Exception {
        // Stops the server started in setUp so the next test begins with fresh server state.
        AppHost.stop(server);
    }

    /** The activity the app started last, of the given class, set up and settled. */
    static <T extends Activity> T started(Class<T> type) throws Exception {
        // Drains every queued start, keeping the last one for the class. Other starts are thrown
        // away, so a later call only sees activities started after this one.
        Intent intent, last = null;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            last = type.getName().equals(intent.getComponent().getClassName()) ? intent : last;
        }
        assertTrue(type + " not started", last != null);
        // The matched intent is passed in, so the activity gets the extras the app put there, such
        // as which tab to open.
        T activity = Robolectric.buildActivity(type, last).setup().get();
        AppHost.settle();
        return activity;
    }

    public static View item(RecyclerView list, int position, int id) {
        // A RecyclerView binds no rows until it has been measured and laid out. A fixed 1080 by
        // 4000 frame gives a few short rows room to bind.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // Only positions that fit inside the 4000-pixel frame have a view holder. Any other
        // position gives null here and throws.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Also opens top-up on the tab its caller asks for: gold → exchange (0), diamond → recharge (1). */
    @Test
    public void exchangeDiamondsForGoldRefreshesBalances() throws Exception {
        main.findViewById(com.evvenia.me.R.id.cl_gold).performClick();
        TopUpActivity top = started(TopUpActivity.class);
        assertEquals(0, top.viewPager.getCurrentItem());
        // The balances are read before the exchange so the later checks can compare against them.
        int diamonds = Integer.parseInt(top.tvDiamond.getText().toString());
        int gold = Integer.parseInt(top.tvGold.getText().toString());
        RecyclerView offers = top.findViewById(R.id.rv);
        assertEquals(3, offers.getAdapter().getItemCount());

        item(offers, 0, R.id.item_main).performClick();
        ExchangeGoldDialog confirm = (ExchangeGoldDialog) ShadowDialog.getLatestDialog();
        assertEquals("用10钻石兑换", confirm.exchangeView.getText().toString());
        confirm.findViewById(R.id.tv_confirm).performClick();
        AppHost.settle();
        assertEquals("兑换成功", toast());
        // Offer 0 costs 10 diamonds and gives 100 gold. From 50 diamonds and 200 gold, the screen
        // must show 40 and 300.
        assertEquals(diamonds - 10 + "", top.tvDiamond.getText().toString());
        assertEquals(gold + 100 + "", top.tvGold.getText().toString());
        // The me tab of the still-open main activity shows the new gold too, without being
        // reopened.
        assertEquals(gold + 100 + "", ((android.widget.TextView) main.findViewById(com.evvenia.me.R.id.tv_gold_count)).getText().toString());

        // The third offer's confirm ends with the pager moved to tab 1, the recharge page.
        item(offers, 2, R.id.item_main).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals(1, top.viewPager.getCurrentItem());
    }

    /** The payment stand-in answers unpaid: cancelled first, then failed as the test asks. */
    @Test
    public void buyDiamondsWithCouponEndsUnpaid() throws Exception {
        main.findViewById(com.evvenia.me.R.id.cl_diamond).performClick();
        TopUpActivity top = started(TopUpActivity.class);
        assertEquals(1, top.viewPager.getCurrentItem());
        // Each page is detached and attached with commitNow, so its views are rebuilt at once. The
        // checks below then prove that the lists refill afterwards.
        for (Fragment page : top.getSupportFragmentManager().getFragments()) { // views made anew, as when a tab comes back
            top.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
            top.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        }
        AppHost.settle();
        assertEquals(3, ((RecyclerView) top.findViewById(R.id.rv)).getAdapter().getItemCount()); // the exchange offers
        RecyclerView plans = top.findViewById(R.id.rv_fill);
        RecyclerView coupons = top.findViewById(R.id.rv_coupon);
        assertEquals(3, plans.getAdapter().getItemCount());
        assertEquals(2, coupons.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, item(plans, 2, R.id.tv_count).getVisibility());

        item(coupons, 1, R.id.item_main).performClick();
        assertEquals("暂无符合条件的充值选项", toast());

        item(coupons, 0, R.id.item_main).performClick();
        RechargeDialog pay = (RechargeDialog) ShadowDialog.getLatestDialog();
        // The dialog shows the amount split over two views, so the two texts are joined before
        // comparing.
        assertEquals("24.0", pay.moneyLeftView.getText() + "" + pay.moneyRightView.getText());
        // No outcome has been set, so PaymentGateway answers cancelled.
        pay.findViewById(R.id.tv_dress_free).performClick();
        AppHost.settle();
        assertEquals("已取消", toast());
        item(plans, 1, R.id.item_main).performClick(); // 30元: exactly the coupon's 满30
        pay = (RechargeDialog) ShadowDialog.getLatestDialog();
        assertEquals("24.0", pay.moneyLeftView.getText() + "" + pay.moneyRightView.getText());
        pay.dismiss();

        // Only the next payment fails. The one after it is cancelled again.
        PaymentGateway.setNextResult(PaymentGateway.Outcome.FAILED);
        item(plans, 0, R.id.item_main).performClick();
        pay = (RechargeDialog) ShadowDialog.getLatestDialog();
        assertEquals("6.0", pay.moneyLeftView.getText() + "" + pay.moneyRightView.getText());
        pay.findViewById(R.id.tv_release_circle).performClick();
        AppHost.settle();
        // The failure message starts with the wallet name that PaymentGateway picks for the Alipay
        // button.
        assertTrue(toast().startsWith("支付失败:Alipay"));
    }

    @Test
    public void goldHistoryPageByPage() throws Exception {
        // Only the first request for this path comes back empty, so the later refresh gets real
        // data.
        server.emptyNext("accounts/my_liushui.json"); // no history at first: no list at all
        main.findViewById(com.evvenia.me.R.id.ll_gold).performClick();
        GoldActivity history = started(GoldActivity.class);
        assertEquals(0, history.mGoldList.size());
        SmartRefreshLayout refresh = history.findViewById(R.id.refreshLayout);
        refresh.autoRefresh();
        AppHost.settle();
        // A refresh loads the first page of 10 entries.
        assertEquals(10, history.mGoldList.size());
        assertEquals("每日签到", history.mGoldList.get(0).getDesc());
        server.failNext("accounts/my_liushui.json");
        refresh.autoLoadMore();
        AppHost.settle();
        okhttp3.ConnectionPool pool = ApiClient.getInstance().client.connectionPool();
        assertEquals(pool.connectionCount(), pool.idleConnectionCount()); // the failed answer let its connection go
        refresh.autoLoadMore(); // the failed page again
        AppHost.settle();
        // The failed load added nothing. The retry fetched the second page of 3, giving 10 plus 3
        // rows.
        assertEquals(13, history.mGoldList.size());
        // Index 12 is the last of the 13 entries.
        assertEquals("新用户奖励", history.mGoldList.get(12).getDesc());
    }
}
