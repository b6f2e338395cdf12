/*
 * Exercises the welfare features under Robolectric against a local DressServer: the welfare hub,
 * new-suit purchases, the newcomer gift, tasks, the scratch card and video rewards. Every test
 * logs in a fresh user whose gold starts at 1000, builds the main activity through main, and moves
 * between screens with next, which finds the queued start for a class and builds that activity
 * from it. gold asks the server for the balance through the app's own ApiService, so each check
 * counts what was stored, not what a screen shows. PaymentGateway's next outcome is set only just
 * before the click it should answer.
 */
package com.evvenia.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evvenia.common.bean.UserPersonCenterBean;
import com.evvenia.common.http.bean.BaseResponse;
import com.evvenia.hua.AppHost;
import com.evvenia.hua.MainActivity;
import com.evvenia.task.TaskActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.core.pay.manager.PaymentGateway;
import app.dialog.AwardDialog;
import app.dialog.BottomBuySuitDialog;
import app.dialog.NewcomerExclusiveDialog;
import app.http.ApiCallback;
import app.http.ApiService;
import backend.DressServer;

/** Welfare: the hub, new suits, the newcomer gift, tasks, the scratch card and video gold. */
@RunWith(RobolectricTestRunner.class)
public class WelfareJobsTest {
    private DressServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // Unlike the top-up tests, no activity is built here. Each test builds main itself, so
        // dialogs shown on start can be checked.
        AppHost.login("13900000013");
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stop(server);
    }

    @Test
    public void welfareHub() throws Exception {
        WelfareActivity hub = hub();
        // The starting balance that every gold() check below adds to or subtracts from.
        assertEquals("1000", hub.tvGold.getText().toString());
        hub.findViewById(R.id.iv_scratch).performClick();
        assertNotNull(started(ScratchActivity.class));
        assertEquals(2, suit(hub, 1).suitInfo.getId());
    }

    @Test
    public void buySuitInPartOrWhole() throws Exception {
        NewRecentlyActivity page = suit(hub(), 0);
        // The suit page opened from banner 0 shows a price of 760.
        assertEquals("760", page.nowPriceText.getText().toString());
        page.findViewById(R.id.iv_commit).performClick();
        BottomBuySuitDialog dialog = (BottomBuySuitDialog) ShadowDialog.getLatestDialog();
        // The dialog loads its item list during this settle, so the item row must be looked up
        // only afterwards.
        AppHost.settle();
        View first = dialog.propsRecycler.getChildAt(0).findViewById(R.id.cl_item);
        // Turning off the first item leaves 18 of the 19 items. Bought one by one they cost 7200
        // gold, more than the 1000 held.
        first.performClick();            // 18 of 19 items: bought one by one, 7200 gold
        dialog.buyButton.performClick();
        AppHost.settle();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("失败：金币不足"));
        first.performClick();            // the whole suit at its price
        dialog.buyButton.performClick();
        AppHost.settle();
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        // Only the whole suit was charged: 1000 minus 760 leaves 240.
        assertEquals(1000 - 760, gold());
    }

    @Test
    public void newcomerGiftStaysUnpaid() throws Exception {
        main();
        // Starting the main activity shows the newcomer dialog among the others shown, and its
        // iv_more opens the gift page.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof NewcomerExclusiveDialog) {
                d.findViewById(R.id.iv_more).performClick();
            }
        }
        NewcomerExclusiveActivity page = next(NewcomerExclusiveActivity.class);
        page.findViewById(R.id.iv_commit).performClick();
        // No outcome has been set, so this payment is cancelled.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dress_free).performClick(); // WeChat Pay
        AppHost.settle();
        assertEquals("已取消", ShadowToast.getTextOfLatestToast());
        // PAID applies to the next payment alone, which here is the Alipay one below.
        PaymentGateway.setNextResult(PaymentGateway.Outcome.PAID);
        page.findViewById(R.id.iv_commit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_release_circle).performClick(); // Alipay
        AppHost.settle();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void claimTaskReward() throws Exception {
        main().findViewById(com.evvenia.home.R.id.iv_task).performClick();
        TaskActivity tasks = next(TaskActivity.class);
        AppHost.settle();
        RecyclerView rows = tasks.findViewById(com.evvenia.task.R.id.rv_task);
        assertEquals(5, rows.getAdapter().getItemCount());
        TextView series = rows.getChildAt(1).findViewById(com.evvenia.task.R.id.tv_go);
        assertEquals("未完成", series.getText().toString());
        // The row stays unfinished, and the check below shows that no gold came from it.
        series.performClick();           // not done yet: nothing to claim
        rows.getChildAt(0).findViewById(com.evvenia.task.R.id.tv_go).performClick();
        AppHost.settle();
        assertEquals("已完成", go(rows, 0));
        // Claiming row 0 adds 20 to the starting 1000.
        assertEquals(1020, gold());
    }

    @Test
    public void scratchCardAndExtraVideo() throws Exception {
        WelfareActivity hub = hub();
        ShadowChoreographer.setPaused(true); // the winners' ticker scrolls without end
        hub.findViewById(R.id.iv_scratch).performClick();
        ScratchActivity card = next(ScratchActivity.class);
        AppHost.settle();
        assertEquals(3, card.personRecyclerView.getAdapter().getItemCount());
        // A new user's card can be scratched at once.
        assertTrue(card.scratchView.canScratch);
        int money = Integer.parseInt(card.scratchView.getMoney());
        // Colour 0 is fully transparent, as if the whole cover had been wiped.
        card.scratchView.scratchBitmap.eraseColor(0); // the finger has wiped the whole cover
        touchUp(card);
        touchUp(card);                   // a second touch-up submits nothing more
        AppHost.settle();
        assertEquals(String.valueOf(money), card.scratchDialog.moneyText.getText().toString());
        // The won amount is added to the balance only once, despite the two touch-ups.
        assertEquals(1000 + money, gold());
        // After a scratch the card locks and a countdown to the next card shows.
        assertEquals(View.VISIBLE, card.countdownLayout.getVisibility());
        assertFalse(card.scratchView.canScratch);

        card.scratchDialog.inviteButton.performClick(); // an extra chance: a rewarded video
        AppHost.settle();
        int extra = Integer.parseInt(card.rewardDialog.moneyText.getText().toString());
        // The video's reward adds to the scratch win, not in place of it.
        assertEquals(1000 + money + extra, gold());

        // Calling onFinish directly skips waiting for the real countdown.
        card.countDownTimer.onFinish();  // the next card's time has come
        assertTrue(card.scratchView.canScratch);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured for real
    public void scratchCardMeasuresEachAmount() throws Exception {
        WelfareActivity hub = hub();
        ShadowChoreographer.setPaused(true);
        hub.findViewById(R.id.iv_scratch).performClick();
        ScratchActivity card = next(ScratchActivity.class);
        AppHost.settle();
        // A one-digit amount is measured first as the baseline width.
        card.scratchView.setMoney("8");
        float narrow = card.scratchView.totalWidth;
        card.scratchView.setMoney("888");
        assertTrue(card.scratchView.totalWidth > narrow); // the row is centred for the new amount
    }

    @Test
    public void watchVideoForGold() throws Exception {
        main().findViewById(com.evvenia.home.R.id.tv_room).performClick();
        WatchVideoActivity video = next(WatchVideoActivity.class);
        video.findViewById(R.id.iv_play).performClick();
        AppHost.settle();
        // reduce keeps the last AwardDialog shown, which is the one opened by the play click.
        AwardDialog award = (AwardDialog) ShadowDialog.getShownDialogs().stream() // the home tab's reload may show after it
                .filter(AwardDialog.class::isInstance).reduce((first, last) -> last).get();
        int num = Integer.parseInt(award.moneyText.getText().toString());
        // The dialog's amount is exactly what the server added to the 1000.
        assertEquals(1000 + num, gold());
    }

    private static void touchUp(ScratchActivity card) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        // A down at x 100 and an up at x 120 on the same row make one short stroke that ends the
        // touch.
        card.scratchView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        card.scratchView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 120, 100, 0));
        // Waits 300 ms of real time, then runs whatever the main looper has queued by then.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String go(RecyclerView rows, int row) {
        // getChildAt counts laid-out children. It matches the adapter position only while the list
        // shows its rows from the top.
        return ((TextView) rows.getChildAt(row).findViewById(com.evvenia.task.R.id.tv_go)).getText().toString();
    }

    static MainActivity main() throws Exception {
        // setup runs create, start and resume, and settle then lets the start-up requests finish.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.settle();
        return main;
    }

    static WelfareActivity hub() throws Exception {
        // The hub is reached the way a user reaches it, from the home tab's welfare icon.
        main().findViewById(com.evvenia.home.R.id.iv_welfare).performClick();
        WelfareActivity hub = next(WelfareActivity.class);
        AppHost.settle();
        return hub;
    }

    /** The hub's "new arrivals" tab, opening banner {@code index}. */
    static NewRecentlyActivity suit(WelfareActivity hub, int index) throws Exception {
        ((ViewPager) hub.findViewById(R.id.view_page)).setCurrentItem(1);
        AppHost.settle();
        RecyclerView list = hub.findViewById(R.id.rv);
        assertEquals(3, list.getAdapter().getItemCount()); // two suits and a web page
        // The child index is used as the banner index, which holds while all three rows are laid
        // out from the top.
        list.getChildAt(index).findViewById(R.id.iv).performClick();
        NewRecentlyActivity page = next(NewRecentlyActivity.class);
        AppHost.settle();
        return page;
    }

    /** The next started activity of this class, past others the app started meanwhile. */
    static Intent started(Class<? extends Activity> type) {
        Intent intent;
        // Intents for other classes, or without a component, are dropped. The returned intent is
        // consumed too, and null means none was queued.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName())));
        return intent;
    }

    static <T extends Activity> T next(Class<T> type) {
        // The found intent is passed on, so the activity sees the extras the app gave it.
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    /** The balance as the server keeps it, through the app's own call. */
    static int gold() throws Exception {
        // -1 stays if the call fails or never answers, so a check against a real balance then
        // fails.
        int[] gold = {-1};
        ApiService.getCurrentUser(new ApiCallback<BaseResponse<UserPersonCenterBean>>() {
            @Override
            public void onSuccess(BaseResponse<UserPersonCenterBean> response) {
                gold[0] = response.getData().getUser().getBalance_gold();
            }

            @Override
            public void onError(BaseResponse response) {
            }
        });
        // settle runs the request and its callback, so the balance is set before the method
        // returns.
        AppHost.settle();
        return gold[0];
    }
}
