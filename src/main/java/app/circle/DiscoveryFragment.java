/*
 * Discovery page that fetches the topic list from the server and only then builds its views: one
 * tab per topic, backed by a TopicPagerAdapter, with an ALL topic put first. Until that fetch
 * succeeds none of the view fields are set, and on error the failure is only logged. The same
 * topics list feeds the tabs, the pager and the popup behind the more button, so a position picked
 * in the popup selects the tab at that index. Tab titles are restyled on selection, and selecting
 * the last tab hides the more button.
 */
package app.circle;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.evvenia.circle.R;
import com.evvenia.common.bean.TopicBean;
import com.evvenia.common.http.bean.BaseResponse;
import com.google.android.material.tabs.TabLayout;

import app.base.BaseFragment;
import app.http.ApiCallback;
import app.http.ApiService;
import app.util.Logger;
import app.modules.common.widget.popup.TopicPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAB_NUMBER = "tab_number";
    public static final String TAG = "aaaaa" + DiscoveryFragment.class.getSimpleName();

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public AppCompatImageView moreButton;
    public ConstraintLayout mainContainer;
    /**
     * Replaced by the server list in loadTopics; that list object then goes to the pager adapter
     * and to any popup opened afterwards.
     */
    public List<TopicBean> topics = new ArrayList<>();

    @Override
    public int getLayoutResId() {
        return R.layout.dress_circle_fragment_discovery_circle;
    }

    @Override
    public void onViewCreatedSetup(View view, @Nullable Bundle savedInstanceState) {
        loadTopics(view);
    }

    /**
     * Must run only after the topics arrive, since the tab count, tab titles and pager pages all
     * come from them.
     */
    private void setupViews(View view, final List<TopicBean> topics) {
        mainContainer = view.findViewById(R.id.cl_circle_main);

        //下推标签布局
        moreButton = view.findViewById(R.id.iv_down);
        moreButton.setOnClickListener(this);

        //主界面tab布局
        tabLayout = view.findViewById(R.id.tab_layout);

        tabLayout.setSelectedTabIndicator(R.drawable.dress_common_layer_list_tab_layout_circle_line_indicator);
        tabLayout.setSelectedTabIndicatorGravity(TabLayout.INDICATOR_GRAVITY_BOTTOM);
        viewPager = view.findViewById(R.id.view_page);
        tabLayout.setupWithViewPager(viewPager);
        // As in CircleMainFragment, setAdapter after setupWithViewPager creates one tab per topic,
        // which the loop below then gives custom title views.
        viewPager.setAdapter(new TopicPagerAdapter(getChildFragmentManager(), topics));

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.dress_circle_fragment_tab_layout_item);
                View tabView = tab.getCustomView();
                if (tabView != null) {
                    TextView textView = tabView.findViewById(R.id.tv_title);
                    // Index i matches the pager position, so tab 0 shows the inserted ALL topic.
                    textView.setText(topics.get(i).getDesc());
                    // Tab 0 is styled by hand because the selection listener is added only
                    // afterwards.
                    if (i == 0) {
                        textView.setSelected(true);
                        textView.setTextSize(20f);
                        textView.setTextColor(getResources().getColor(R.color.color_FFFFFFFF));
                    }
                }
            }
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                styleTab(tab, true);
                // Selecting the last tab, e.g. index 5 of 6, hides the more button.
                if (tabLayout.getSelectedTabPosition() == tabLayout.getTabCount() - 1) {
                    moreButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                styleTab(tab, false);
                // The check reads getSelectedTabPosition rather than the tab argument; when that
                // is not the last index the more button is shown again.
                if (tabLayout.getSelectedTabPosition() != tabLayout.getTabCount() - 1) {
                    moreButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Selected titles get 20sp white text and unselected ones 15sp, smaller than the 23 and 19
     * used on the main circle tabs.
     */
    private void styleTab(TabLayout.Tab tab, boolean toSelected) {
        View tabView = tab.getCustomView();
        if (tabView != null) {
            TextView textView = tabView.findViewById(R.id.tv_title);
            if (toSelected) {
                textView.setSelected(true);
                textView.setTextSize(20f);
                textView.setTextColor(getResources().getColor(R.color.color_FFFFFFFF));
            } else {
                textView.setSelected(false);
                textView.setTextSize(15f);
                textView.setTextColor(getResources().getColor(R.color.color_FFD2E8));
            }
        }
    }

    /**
     * The popup gets the same topics list as the tabs, so the position it reports is a tab index;
     * a null tab is skipped.
     */
    private void showTopicPopup() {
        TopicPopupWindow popupWindow = new TopicPopupWindow(getContext(), topics, mainContainer) {
            @Override
            public void onTopicSelected(int position) {
                TabLayout.Tab tab = tabLayout.getTabAt(position);
                if (tab != null) {
                    tab.select();
                }
            }
        };
        // Anchored below the more button and shifted up by 80 pixels.
        popupWindow.showAsDropDown(moreButton, 0, -80, Gravity.BOTTOM);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_down) {
            showTopicPopup();
        }
    }

    /**
     * TAB_NUMBER holds the pager position, which from CircleTabPagerAdapter is always 0.
     */
    public static DiscoveryFragment newInstance(int number) {
        DiscoveryFragment fragment = new DiscoveryFragment();
        Bundle args = new Bundle();
        args.putInt(TAB_NUMBER,number);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * view is the root from onViewCreatedSetup and is kept for setupViews, which runs only once
     * the response arrives.
     */
    public void loadTopics(final View view) {
        ApiService.getTopicConfig(new ApiCallback<BaseResponse<List<TopicBean>>>() {
            @Override
            public void onError(BaseResponse result) {
                Logger.debug("aaaaa", "获取 话题配置失败 result = " + result.getMessage());
            }

            @Override
            public void onSuccess(BaseResponse<List<TopicBean>> result) {
                if (!isAdded()) { // the user has left: no views to set up
                    return;
                }
                // The server list becomes the field and a new ALL topic takes index 0, shifting
                // every server topic up by one, e.g. the server's first topic lands on tab 1.
                topics = result.getData();
                topics.add(0, new TopicBean("ALL", "所有"));
                setupViews(view, topics);
            }
        });
    }

}
