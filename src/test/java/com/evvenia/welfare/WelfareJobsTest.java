package com.evvenia.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evvenia.common.bean.UserPersonCenterBean;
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

import app.dialog.BottomBuySuitDialog;
import app.http.ApiCallback;
import app.http.ApiService;
import backend.DressServer;

/** Welfare (issue 13): the hub, new suits, the newcomer gift, tasks, the scratch card and video gold. */
@RunWith(RobolectricTestRunner.class)
public class WelfareJobsTest {
    private DressServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.login("13900000013");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void welfareHub() throws Exception {
        WelfareActivity hub = hub();
        assertEquals("1000", hub.tvGold.getText().toString());
        hub.findViewById(R.id.iv_scratch).performClick();
        assertNotNull(started(ScratchActivity.class));
        assertEquals(2, suit(hub, 1).suitInfo.getId());
    }

    @Test
    public void buySuitInPartOrWhole() throws Exception {
        NewRecentlyActivity page = suit(hub(), 0);
        assertEquals("760", page.nowPriceText.getText().toString());
        page.findViewById(R.id.iv_commit).performClick();
        BottomBuySuitDialog dialog = (BottomBuySuitDialog) ShadowDialog.getLatestDialog();
        AppHost.settle();
        View first = dialog.propsRecycler.getChildAt(0).findViewById(R.id.cl_item);
        first.performClick();            // 18 of 19 items: bought one by one, 7200 gold
        dialog.buyButton.performClick();
        AppHost.settle();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("失败：金币不足"));
        first.performClick();            // the whole suit at its price
        dialog.buyButton.performClick();
        AppHost.settle();
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1000 - 760, gold());
    }

    static MainActivity main() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.settle();
        return main;
    }

    static WelfareActivity hub() throws Exception {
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
        list.getChildAt(index).findViewById(R.id.iv).performClick();
        NewRecentlyActivity page = next(NewRecentlyActivity.class);
        AppHost.settle();
        return page;
    }

    /** The next started activity of this class, past others the app started meanwhile (e.g. the update tip). */
    static Intent started(Class<? extends Activity> type) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName())));
        return intent;
    }

    static <T extends Activity> T next(Class<T> type) {
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    /** The balance as the server keeps it, through the app's own call. */
    static int gold() throws Exception {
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
        AppHost.settle();
        return gold[0];
    }
}
