/*
 * Drives the circle tab through Robolectric from a real MainActivity against a DressServer that
 * each test starts and stops. openCircle optionally logs in, builds the main screen and taps the
 * circle tab, and AppHost.settle is called after every step before results are checked. Tests
 * reach fragments through find, which walks the whole fragment tree, and feed rows through row,
 * which scrolls first so that the holder exists. The server can be told to fail or delay the next
 * request to a named path, which lets tests check retries and answers that arrive late.
 */
package app.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.common.bean.SquareListBean;
import com.evvenia.hua.AppHost;
import com.evvenia.hua.MainActivity;
import com.evvenia.hua.R;
import com.evvenia.personal_space.ReleaseCircleActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.dialog.ContentInputDialog;
import app.dialog.SendFlowerDialog;
import app.dialog.SendFlowerRuleDialog;
import app.square.adapter.SquareListAdapter;
import backend.DressServer;
import permission.PermissionConstants;

/** The circle tab's jobs, from the main screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CircleJobsTest {
    /**
     * Used with shadowOf to read the latest popup, grant permissions and see which activities were
     * started.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private DressServer server;
    /**
     * Set by openCircle (or left unset); find reads its fragment manager, so tests that call find
     * must open the circle first.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, so queued failures, delays and data changes never carry
        // over between tests.
        server = AppHost.startServer();
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stop(server);
    }

    /** The main screen's circle tab, logged in as 花甜小仙女 when asked. */
    private DiscoveryCircleFragment openCircle(boolean login) throws Exception {
        if (login) {
            // Logging in before the activity is built makes the screen start as that user.
            AppHost.login("13800000001");
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.settle();
        // The tab is opened by clicking its navigation button, the same path a user's tap takes.
        main.findViewById(R.id.nav_circle).performClick();
        AppHost.settle();
        // The first feed fragment in tree order is taken as the all-topics feed.
        return find(DiscoveryCircleFragment.class).get(0);
    }

    @Test
    public void browseByTopicWithPagesAndChooser() throws Exception {
        DiscoveryCircleFragment all = openCircle(false);
        DiscoveryFragment discovery = find(DiscoveryFragment.class).get(0);
        assertEquals(5, discovery.tabLayout.getTabCount());
        assertEquals(10, all.dataList.size());
        // The next feed request fails, so load more keeps 10 items; the retry then fetches the
        // same page, giving 10 + 3 = 13, which shows that a failure does not advance the page.
        server.failNext("social/square_list.json");
        all.refreshLayout.autoLoadMore();
        AppHost.settle();
        assertEquals(10, all.dataList.size());
        all.refreshLayout.autoLoadMore(); // the failed page again
        AppHost.settle();
        assertEquals(13, all.dataList.size());

        discovery.moreButton.performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ((ViewGroup) popup.getContentView()).getChildAt(2).performClick();
        AppHost.settle();
        assertEquals(2, discovery.viewPager.getCurrentItem());
        for (DiscoveryCircleFragment page : find(DiscoveryCircleFragment.class)) {
            // Only the page whose topic type is "sweet" is checked, expecting 4 posts.
            if ("sweet".equals(page.topicBean.getType())) {
                assertEquals(4, page.dataList.size());
            }
        }
    }

    @Test
    public void followedUsersFeed() throws Exception {
        openCircle(true);
        // Tab 1 of the circle main screen is the followed-users feed; every one of its 5 posts
        // belongs to the one followed author.
        find(CircleMainFragment.class).get(0).tabLayout.getTabAt(1).select();
        AppHost.settle();
        List<SquareListBean> squares = find(AttentionFragment.class).get(0).squares;
        assertEquals(5, squares.size());
        for (SquareListBean square : squares) {
            assertEquals("星星糖", square.getOwner().getNickname());
        }
    }

    @Test
    public void followAndUnfollowAnAuthor() throws Exception {
        DiscoveryCircleFragment all = openCircle(true);
        // The follow button toggles the author's status: after the first tap and settle it becomes
        // 3, and after the second it is back to 2.
        assertEquals(2, all.dataList.get(0).getOwner().getRelation_status()); // 橘子汽水 follows me
        row(all, 0).findViewById(R.id.iv_focus).performClick();
        AppHost.settle();
        assertEquals(3, all.dataList.get(0).getOwner().getRelation_status());
        row(all, 0).findViewById(R.id.iv_focus).performClick();
        AppHost.settle();
        assertEquals(2, all.dataList.get(0).getOwner().getRelation_status());
    }

    @Test
    public void deleteMyPostAfterConfirm() throws Exception {
        DiscoveryCircleFragment all = openCircle(true);
        int mine = all.dataList.get(1).getId();
        assertEquals(1, all.dataList.get(1).getIsMyself());
        // On the user's own post the same button opens a delete confirmation instead of following;
        // tv_right confirms it.
        row(all, 1).findViewById(R.id.iv_focus).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        AppHost.settle();
        // After the confirmation no item in the list carries the deleted post's id.
        for (SquareListBean square : all.dataList) {
            assertTrue(square.getId() != mine);
        }
    }

    @Test
    public void commentAndReply() throws Exception {
        DiscoveryCircleFragment all = openCircle(true);
        row(all, 0).findViewById(R.id.iv_comment).performClick();
        ContentInputDialog dialog = (ContentInputDialog) ShadowDialog.getLatestDialog();
        // An empty comment is rejected with an error toast; real text then brings the post to 2
        // comments.
        dialog.findViewById(R.id.tv_release).performClick();
        AppHost.settle();
        assertEquals("失败：评论内容不能为空", ShadowToast.getTextOfLatestToast());
        dialog.inputText.setText("背带裤也好看");
        dialog.findViewById(R.id.tv_release).performClick();
        AppHost.settle();
        assertEquals(2, all.dataList.get(0).getComments().size());

        // reply to 星星糖's comment on my post by tapping its text
        RecyclerView comments = row(all, 1).findViewById(R.id.rv_content);
        TextView first = comments.getChildAt(0).findViewById(R.id.tv_content);
        ((Spanned) first.getText()).getSpans(0, first.length(), SquareListAdapter.ReplySpan.class)[0].onClick(first);
        dialog = (ContentInputDialog) ShadowDialog.getLatestDialog();
        dialog.inputText.setText("谢谢");
        dialog.findViewById(R.id.tv_release).performClick();
        AppHost.settle();
        List<SquareListBean.CommentsBean> replies = all.dataList.get(1).getComments();
        assertEquals("星星糖", replies.get(replies.size() - 1).getRelation_user().getNickname());
    }

    @Test
    public void sendFlowersRuleAndTopUp() throws Exception {
        DiscoveryCircleFragment all = openCircle(true);
        row(all, 0).findViewById(R.id.iv_flower).performClick();
        SendFlowerDialog dialog = (SendFlowerDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_rule_title).performClick();
        Dialog rule = ShadowDialog.getLatestDialog();
        assertTrue(rule instanceof SendFlowerRuleDialog);
        rule.dismiss();
        // With the default tier, one send yields a flower sum of 10 and marks the post as given by
        // the viewer.
        dialog.findViewById(R.id.tv_send).performClick(); // one diamond, ten flowers
        AppHost.settle();
        assertEquals("送花成功", ShadowToast.getTextOfLatestToast());
        assertEquals(10, all.dataList.get(0).getFlower_sum_count());
        assertEquals(1, all.dataList.get(0).getIs_me_had_give());

        row(all, 0).findViewById(R.id.iv_flower).performClick();
        AppHost.settle();
        dialog = (SendFlowerDialog) ShadowDialog.getLatestDialog();
        RecyclerView tiers = dialog.findViewById(R.id.rv);
        // A tier that costs more than the balance changes the send button to a top-up label, and
        // pressing it starts TopUpActivity with the item count extra.
        tiers.getChildAt(4).findViewById(R.id.cl_item).performClick(); // + 20 diamonds: more than I have
        TextView send = dialog.findViewById(R.id.tv_send);
        assertTrue(send.getText().toString().contains("去充值"));
        send.performClick();
        Intent topUp = shadowOf(app).getNextStartedActivity();
        assertEquals(TopUpActivity.class.getName(), topUp.getComponent().getClassName());
        assertEquals(1, topUp.getIntExtra("JUMP_2_TopUpActivity_item_count", 0));
    }

    @Test
    public void publishTextPictureAndTopics() throws Exception {
        DiscoveryCircleFragment all = openCircle(true);
        find(CircleMainFragment.class).get(0).releaseButton.performClick();
        // Robolectric does not launch the started activity, so it is built from the intent the
        // release button sent.
        ReleaseCircleActivity release = Robolectric.buildActivity(ReleaseCircleActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        AppHost.settle();
        release.findViewById(R.id.tv_release).performClick();
        AppHost.settle();
        // Releasing with no content is rejected before anything is sent.
        assertEquals("发布失败：内容不能为空", ShadowToast.getTextOfLatestToast());

        release.contentEdit.setText("新裙子到啦");
        RecyclerView topics = release.findViewById(R.id.rv);
        // Two topics, at rows 1 and 2, are chosen.
        topics.getChildAt(1).findViewById(R.id.tv_title).performClick();
        topics.getChildAt(2).findViewById(R.id.tv_title).performClick();
        RecyclerView.ViewHolder row = topics.getChildViewHolder(topics.getChildAt(0));
        ((RecyclerView.Adapter) topics.getAdapter()).bindViewHolder(row, 1); // a row rebound to a chosen topic
        assertTrue(((Checkable) row.itemView.findViewById(R.id.tv_title)).isChecked());
        ((RecyclerView.Adapter) topics.getAdapter()).bindViewHolder(row, 0);
        assertFalse(((Checkable) row.itemView.findViewById(R.id.tv_title)).isChecked());
        // With the photo permission granted, the image button goes straight to picking.
        shadowOf(app).grantPermissions(PermissionConstants.PHOTO_PERMISSIONS);
        release.findViewById(R.id.iv_image).performClick();
        Intent pick = shadowOf(release).getNextStartedActivityForResult().intent;
        // Answers the pick request with RESULT_FIRST_USER and the written file's path, as the
        // picker would.
        shadowOf(release).receiveResult(pick, Activity.RESULT_FIRST_USER, new Intent().putExtra("path", photo().getPath()));
        release.findViewById(R.id.tv_release).performClick();
        AppHost.settle();
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(release.isFinishing());

        // After a refresh the newest post comes first, with the text, an image URL starting with
        // http and both topics.
        all.refreshLayout.autoRefresh();
        AppHost.settle();
        SquareListBean post = all.dataList.get(0);
        assertEquals("新裙子到啦", post.getContent());
        assertTrue(post.getImages().startsWith("http"));
        assertEquals(2, post.getSubject_types().size());
    }

    @Test
    public void leavingBeforeTheTopicsArrive() throws Exception {
        ActivityController<MainActivity> leaving = Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.settle();
        // The topic config answer is held back 3 s, the tab asks for it, 100 ms pass, then the
        // screen is destroyed; settle delivers the answer to a tab that no longer exists, and the
        // test passes if nothing throws.
        server.delayNext("config/topic_config.json", 3000);
        leaving.get().findViewById(R.id.nav_circle).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the circle tab asks for its topics
        leaving.pause().stop().destroy();
        AppHost.settle(); // they answer a tab that is gone
    }

    @Test
    public void talentShowIsComingSoon() throws Exception {
        openCircle(false);
        // The talent show icon only shows a coming-soon toast.
        find(CircleMainFragment.class).get(0).talentShowIcon.performClick();
        AppHost.settle();
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
    }

    private File photo() throws Exception {
        // A 60 by 80 PNG written to the cache directory stands in as the picked photo's file.
        File file = new File(app.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The row of the feed's item at position (the list has a header row above the items). */
    private static View row(DiscoveryCircleFragment feed, int position) throws Exception {
        // Position + 1 skips the header row; scrolling first binds the holder, since
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        feed.recyclerView.scrollToPosition(position + 1);
        AppHost.settle();
        return feed.recyclerView.findViewHolderForAdapterPosition(position + 1).itemView;
    }

    private <T extends Fragment> List<T> find(Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(main.getSupportFragmentManager().getFragments(), type, found);
        return found;
    }

    private static <T extends Fragment> void collect(List<Fragment> fragments, Class<T> type, List<T> into) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) {
                into.add(type.cast(fragment));
            }
            // Recurses into child fragment managers, so fragments nested inside other fragments
            // are found too.
            collect(fragment.getChildFragmentManager().getFragments(), type, into);
        }
    }
}
