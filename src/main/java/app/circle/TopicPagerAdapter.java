package app.circle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import c.m.a.k_2;

import com.evvenia.common.bean.TopicBean;

import java.util.List;

public class TopicPagerAdapter extends k_2 {
    public List<TopicBean> topics;

    public TopicPagerAdapter(@NonNull c.m.a.g_2 fm, List<TopicBean> topics) {
        super(fm, 1);
        this.topics = topics;
    }

    @Override
    public Fragment a(int position) {
        // Each page is built for the topic at its own position, so the list order decides the page
        // order.
        return DiscoveryCircleFragment.newInstance(topics.get(position));
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of throwing.
        return topics == null ? 0 : topics.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return topics.get(position).getDesc();
    }
}
