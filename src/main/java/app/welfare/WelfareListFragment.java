/*
 * Lists banner entries saved in SharedPrefs as a vertical RecyclerView of images. Tapping an image
 * opens that entry's URL through Router, with the entry's parameter in a bundle. The list is read
 * once when the view is set up, so later changes in storage show only after the view is recreated.
 * It carries the same lazy id-to-view cache as the activity tab, cleared when the view is
 * destroyed.
 */
package app.welfare;

import com.bumptech.glide.Glide;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.common.bean.HomeDataBean;
import com.evvenia.welfare.R;

import app.base.AppConstants;
import app.base.BaseFragment;
import app.util.Logger;
import app.util.SharedPrefs;

import e.e.d.w.route.Router;
import app.syvinex.common.widget.recycler.adapter.base.BaseRecyclerAdapter;
import app.syvinex.common.widget.recycler.adapter.base.holder.RecyclerViewHolder;

import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WelfareListFragment extends BaseFragment {
    public HashMap viewCache;
    public final String logTag = AppConstants.TAG_PREFIX + WelfareListFragment.class.getSimpleName();

    @Override
    public int getLayoutResId() {
        return R.layout.dress_welfare_tab_item_new_recently_list_fragment;
    }

    @Override
    public void onViewCreatedSetup(@NotNull View view, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = view.findViewById(R.id.rv);
        final List<HomeDataBean.BannerBean> newRecently = SharedPrefs.getNewRecently();
        // Calling size here requires getNewRecently to return a non-null list.
        Logger.debug(logTag, "加载的数据是 = " + newRecently.size());
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(new BaseRecyclerAdapter<HomeDataBean.BannerBean>(activity,
                R.layout.dress_welfare_item_welfare_fragment, newRecently) {
            @Override
            public void convert(@NotNull RecyclerViewHolder holder, @NotNull final HomeDataBean.BannerBean bean, int position) {
                AppCompatImageView imageView = holder.getView(R.id.iv);
                // Glide ties the request to the activity's lifecycle and loads the bean's image as
                // a bitmap into the row's image view.
                Glide.with(WelfareListFragment.this.activity).asBitmap().load(bean.getImage()).into(imageView);
                // A new listener is set at each bind and captures that bind's bean, so a recycled
                // row opens the entry it currently shows.
                holder.setOnClickListener(R.id.iv, new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The entry's numeric param travels under this key to the screen opened by
                        // bean.getUrl().
                        bundle.putInt("JUMP_2_NewRecentlyActivity_id", bean.getParam());
                        Router.navigateTo(WelfareListFragment.this.activity, bean.getUrl(), bundle);
                    }
                });
            }
        });
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    public View getViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A cached null counts as a miss: for example, an id absent on the first call is searched
        // again on the next.
        View viewById = (View) this.viewCache.get(id);

        if (viewById == null) {
            View view = this.getView();
            if (view == null) {
                return null;
            } else {
                viewById = view.findViewById(id);
                this.viewCache.put(id, viewById);
            }
        }
        return viewById;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }
}
