/*
 * Builds one DiscoveryCircleFragment per topic, keyed by list position, and uses each topic's desc
 * as the page title; a null list yields no pages.
 */
package app.circle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evvenia.common.bean.TopicBean;

import java.util.List;

public class TopicPagerAdapter extends FragmentPagerAdapter {
    public List<TopicBean> topics;

    public TopicPagerAdapter(@NonNull FragmentManager fm, List<TopicBean> topics) {
        // Only the current topic page is resumed; the other created pages stay at most started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.topics = topics;
    }

    @Override
    public Fragment getItem(int position) {
        return DiscoveryCircleFragment.newInstance(topics.get(position));
    }

    @Override
    public int getCount() {
        return topics == null ? 0 : topics.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return topics.get(position).getDesc();
    }
}
