/*
 * Background tab of the dress-up screen, built on DressItemFragment and DressAdapter. After the
 * base setup it puts a BgAdapter over items on the rv list. BgAdapter changes the row click so the
 * tapped background becomes the only selected one, then posts an event on the default EventBus and
 * hands the item to the fragment's listener.
 */
package app.syvinex.tab;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.common.bean.ResDressBean;
import com.evvenia.dress_up.R;

import app.model.Events;
import app.syvinex.common.widget.recycler.adapter.base.holder.RecyclerViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * The background tab. A background is always worn: tapping the worn one keeps it, and tapping
 * another one swaps it in.
 */
public class SpecialTabFragment extends DressItemFragment {

    /**
     * As the fragment manager restores it after a recreate.
     */
    public SpecialTabFragment() {
    }

    /**
     * Passes the tab position and its dress data on to DressItemFragment.
     */
    public SpecialTabFragment(int position, List<ResDressBean> dresses) {
        super(position, dresses);
    }

    @Override
    public void onViewCreatedSetup(@NotNull View view, Bundle savedInstanceState) {
        super.onViewCreatedSetup(view, savedInstanceState);

        // Created after super.onViewCreatedSetup, so this adapter is the one left on the rv list.
        adapter = new BgAdapter(this, activity, R.layout.dress_common_item_dress_tab_content, items);
        RecyclerView rv = view.findViewById(R.id.rv);
        rv.setAdapter(adapter);
    }

    static class BgAdapter extends DressAdapter {

        public BgAdapter(@NonNull DressItemFragment fragment, Context context,
                         int layoutResId, List<ResDressBean.ListBean> datas) {
            super(fragment, context, layoutResId, datas);
        }

        @Override
        public void convert(RecyclerViewHolder viewHolder, final ResDressBean.ListBean item, final int position) {
            // The base binding runs first. The click listener set below on cl_item then replaces
            // any listener the base set on that view, since a view holds only one click listener.
            super.convert(viewHolder, item, position);

            viewHolder.setOnClickListener(R.id.cl_item, v -> {
                // 背景再次点击不能取消选择
                if (item.isSelectedOnDress()) {
                    // Returning here keeps the worn background selected and skips both the event
                    // and the listener call.
                    return;
                }
                // Clearing every flag and then setting the tapped item leaves exactly one item
                // selected. notifyDataSetChanged redraws every row because any of them may have
                // changed.
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).setSelectedOnDress(false);
                }
                item.setSelectedOnDress(true);
                notifyDataSetChanged();

                // 通知各标签页刷新选中状态
                EventBus.getDefault().post(new Events.LogoutEvent());
                fragment.listener.onSuccess(item);
            });
        }
    }
}
