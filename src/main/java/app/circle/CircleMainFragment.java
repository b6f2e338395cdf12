/*
 * Top-level circle screen, registered with ARouter under /circle/main, that pairs a TabLayout with
 * a ViewPager of two pages, the discovery and attention feeds, plus a talent-show icon and a
 * release button. initViews wires the tabs to the pager, gives each tab a custom title view and
 * restyles titles as selection changes, while onClick dispatches the two buttons.
 */
package app.circle;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evvenia.circle.R;
import com.google.android.material.tabs.TabLayout;

import app.base.BaseFragment;
import app.util.ToastUtils;
import e.e.d.w.route.Router;

@Route(path = "/circle/main")
public class CircleMainFragment extends BaseFragment implements View.OnClickListener {

    public AppCompatImageView talentShowIcon;
    public AppCompatTextView releaseButton;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Both the page count and the tab titles come from this array, so its order must match
     * CircleTabPagerAdapter, which makes position 0 the discovery page.
     */
    public String[] tabTitles = new String[]{"发现", "关注"};

    @Override
    public int getLayoutResId() {
        return R.layout.dress_circle_fragment_circle;
    }

    @Override
    public void onViewCreatedSetup(View view, @Nullable Bundle savedInstanceState) {
        initViews(view);
    }

    private void initViews(View view) {
        // 敬请期待
        talentShowIcon = view.findViewById(R.id.iv_talent_show);
        talentShowIcon.setOnClickListener(this);
        releaseButton = view.findViewById(R.id.tv_release);
        releaseButton.setOnClickListener(this);

        //主界面tab布局
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.view_page);
        // setupWithViewPager comes first so the TabLayout builds its tabs when setAdapter hands it
        // the adapter's page titles; the styling loop must run after that, as before it there are
        // no tabs.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(new CircleTabPagerAdapter(getChildFragmentManager(), tabTitles));

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.dress_circle_fragment_tab_layout_item);
                View tabView = tab.getCustomView();
                if (tabView != null) {
                    TextView textView = tabView.findViewById(R.id.tv_title);
                    textView.setText(tabTitles[i]);
                    // The first tab is styled as selected by hand here because the listener added
                    // below only reports later selection changes.
                    if (i == 0) {
                        textView.setSelected(true);
                        textView.setTextSize(23f);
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
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                styleTab(tab, false);
            }
        });
    }

    /**
     * Selected titles get 23sp white text and unselected ones 19sp; a tab without a custom view is
     * left alone.
     */
    private void styleTab(TabLayout.Tab tab, boolean toSelected) {
        View tabView = tab.getCustomView();
        if (tabView != null) {
            TextView textView = tabView.findViewById(R.id.tv_title);
            if (toSelected) {
                textView.setSelected(true);
                textView.setTextSize(23f);
                textView.setTextColor(getResources().getColor(R.color.color_FFFFFFFF));
            } else {
                textView.setSelected(false);
                textView.setTextSize(19f);
                textView.setTextColor(getResources().getColor(R.color.color_FFD2E8));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_talent_show) {
            ToastUtils.showShort("敬请期待");
        } else if (id == R.id.tv_release) {
            // The release screen is opened by route path, with the release type carried in the
            // bundle.
            Bundle localBundle = new Bundle();
            // 发布类型，圈圈
            localBundle.putString("JUMP_2_ReleaseCircleActivity_release_type", "quanquan");
            Router.openRoute("/personal_space/ReleaseCircleActivity", localBundle);
        }
    }
}
