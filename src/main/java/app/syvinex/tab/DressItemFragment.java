/*
 * Shows one dress category as a five-column grid and applies the outfit selection rules when an
 * item is tapped. The page index and the catalogue come from the constructor. After a restore they
 * come from the saved position argument and the host activity's categories. A tap first updates
 * the selection flags inside this page, then clears conflicting categories across the whole
 * catalogue and redraws. It then posts a LogoutEvent so every subscribed page redraws from the
 * same beans, and finally passes the item to the host's ResultListener. Selection state lives only
 * in the beans' isSelectedOnDress flags, which every page reads from the same catalogue list.
 */
package app.syvinex.tab;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.common.bean.ResDressBean;
import com.evvenia.dress_up.R;
import com.evvenia.dress_up.SyviNexActivity;

import app.base.BaseFragment;
import app.model.enums.DressCategory;
import app.model.Events;
import app.share.ResultListener;
import app.syvinex.common.widget.recycler.adapter.base.BaseRecyclerAdapter;
import app.syvinex.common.widget.recycler.adapter.base.holder.RecyclerViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;


public class DressItemFragment extends BaseFragment {

    public static final String TAG = "aaaaa" + DressItemFragment.class.getSimpleName();

    /**
     * The host activity, cast in onAttach; it receives each tapped item through onSuccess.
     */
    public ResultListener<ResDressBean.ListBean> listener;
    /**
     * Starts empty so the grid gets an empty list when no catalogue is set; onViewCreatedSetup
     * replaces it with the page's own category list.
     */
    public List<ResDressBean.ListBean> items = new ArrayList<>();

    /**
     * Index into dresses of the category this page shows; it is also saved in the arguments for
     * restores.
     */
    public int position;
    /**
     * The whole catalogue, one ResDressBean per category; the cross-category rules below scan and
     * change all of it.
     */
    public List<ResDressBean> dresses;
    public BaseRecyclerAdapter<ResDressBean.ListBean> adapter;


    /**
     * As the fragment manager restores it after a recreate; onAttach finds its page again.
     */
    public DressItemFragment() {
    }

    public DressItemFragment(int position, List<ResDressBean> dresses) {

        this.position = position;
        this.dresses = dresses;
        // Saving position in the arguments is what lets onAttach find the same page after the
        // fragment is recreated through the empty constructor.
        Bundle page = new Bundle();
        page.putInt("position", position);
        setArguments(page);
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Throws ClassCastException unless the host implements ResultListener.
        this.listener = (ResultListener<ResDressBean.ListBean>) context;
        // Restores only when no catalogue was given, so a page built through the two-argument
        // constructor keeps its own list.
        if (dresses == null && context instanceof SyviNexActivity && getArguments() != null) {
            // restored: the same page of the host's catalogue
            position = getArguments().getInt("position");
            dresses = ((SyviNexActivity) context).categories;
        }
    }


    @Override
    public int getLayoutResId() {
        return R.layout.dress_dress_up_tab_item_content_fragment;
    }

    @Override
    public void onViewCreatedSetup(@NotNull View view, Bundle savedInstanceState) {

        if (null != dresses) {
            // May become null when position is outside dresses or the category's list is null.
            items = getItemListAt(dresses, position);
        }

        RecyclerView rv = view.findViewById(R.id.rv);

        int spanCount = 5;
        GridLayoutManager layoutManager = new GridLayoutManager(activity, spanCount);
        rv.setLayoutManager(layoutManager);

        // The adapter gets the fragment so its click handler can reach dresses and listener.
        adapter = new DressAdapter(this, activity,
                R.layout.dress_common_item_dress_tab_content,
                items);

        rv.setAdapter(adapter);
    }


    /**
     * Returns null instead of throwing if dresses.get fails, for example on an index beyond the
     * catalogue's size, and prints the stack trace.
     */
    private List<ResDressBean.ListBean> getItemListAt(List<ResDressBean> dresses, int position) {
        List<ResDressBean.ListBean> list = null;
        try {
            list = dresses.get(position).getList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Binds one dress cell and owns the tap logic; being static, it reaches the fragment only
     * through the fragment field.
     */
    static class DressAdapter extends BaseRecyclerAdapter<ResDressBean.ListBean> {

        final DressItemFragment fragment;

        public DressAdapter(@NonNull DressItemFragment fragment, Context context,
                            int layoutResId, List<ResDressBean.ListBean> datas) {
            super(context, layoutResId, datas);

            this.fragment = fragment;
        }


        @Override
        public void convert(RecyclerViewHolder viewHolder, final ResDressBean.ListBean item, final int position) {

            // Exactly one overlay is visible: cl_have_get when is_already_get is 1, cl_not_get for
            // any other value.
            viewHolder.setVisible(R.id.cl_not_get, item.getIs_already_get() != 1);
            viewHolder.setVisible(R.id.cl_have_get, item.getIs_already_get() == 1);

            // Visible only for owned items whose prop_type is the role type.
            viewHolder.setVisible(R.id.tv_name, item.getIs_already_get() == 1
                    && DressCategory.role.getType().equals(item.getProp_type()));

            // The label text is fixed here, not taken from the item.
            viewHolder.setText(R.id.tv_name, "默认要改");
            viewHolder.setText(R.id.tv_price, item.getPrice_value() + "");

            // Any other cost type, null included, falls to the jewel icon below.
            if ("gold".equals(item.getCost_type())) {  // 金币
                viewHolder.setImageResource(R.id.iv_unit, R.drawable.ic_common_money);
            } else if ("flower".equals(item.getCost_type())) {  // 鲜花
                viewHolder.setImageResource(R.id.iv_unit, R.drawable.ic_common_flower_red);
            } else {  // 钻石
                viewHolder.setImageResource(R.id.iv_unit, R.drawable.ic_common_jewel);
            }

            final AppCompatImageView icon = viewHolder.getView(R.id.iv_prop);
            // Loads the thumbnail URL as a Bitmap and sets it on iv_prop when Glide delivers it.
            Glide.with(context)
                    .asBitmap()
                    .load(item.getProp_thumbnail_url())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            icon.setImageBitmap(resource);
                        }
                    });

            // The bordered background marks a selected item and is redrawn from the flag on every
            // bind.
            if (item.isSelectedOnDress()) {
                viewHolder.setBackgroundResource(R.id.cl_item,
                        R.drawable.dress_common_shape_rectangle_radius_7_width_2_color_ff55ad_solid_ffffff);
            } else {
                viewHolder.setBackgroundResource(R.id.cl_item,
                        R.drawable.dress_common_shape_rectangle_solid_ffffff);
            }

            viewHolder.setOnClickListener(R.id.cl_item, v -> {

                // 敷面、头发、眼珠再次点击不能取消选择
                if ((DressCategory.hair.getType().equals(item.getProp_type())
                        || DressCategory.eyes.getType().equals(item.getProp_type())
                        || DressCategory.face_mask.getType().equals(item.getProp_type()))
                        && item.isSelectedOnDress()) {
                    return;
                }

                // Clears every other item in this page and leaves only the tapped one to toggle;
                // with three items and a tap on index 1, items 0 and 2 are cleared and item 1
                // flips.
                for (int i = 0; i < items.size(); i++) {
                    if (i != position) {
                        items.get(i).setSelectedOnDress(false);
                    }
                }
                // Toggling means a second tap on a selected item, other than the three kinds
                // above, deselects it and leaves this page with nothing selected.
                item.setSelectedOnDress(!item.isSelectedOnDress());

                // The cross-category rules run on the item's prop_type whether the tap selected or
                // deselected it, so deselecting a hat still clears every hairpin.
                onHeadItemSelected(fragment, item);
                onTopItemSelected(fragment, item);
                onBottomItemSelected(fragment, item);

                // Redraws this page first; the event below reaches every subscribed page so each
                // shows the cleared flags.
                notifyDataSetChanged();

                // 通知各标签页刷新选中状态
                EventBus.getDefault().post(new Events.LogoutEvent());

                // The host is told last, after all flags are final.
                fragment.listener.onSuccess(item);
            });
        }

    }

    // 发饰与帽子互斥：选中其中一类时清除另一类的选中状态
    private static void onHeadItemSelected(DressItemFragment fragment, ResDressBean.ListBean item) {

        // A category is matched when its getType equals the tapped item's prop_type value space;
        // only the first matching category is cleared, then the loop breaks.
        if (DressCategory.hairpin.getType().equals(item.getProp_type())) {
            for (int i = 0; i < fragment.dresses.size(); i++) {
                if (DressCategory.hat.getType().equals(fragment.dresses.get(i).getType())) {
                    List<ResDressBean.ListBean> list = fragment.dresses.get(i).getList();
                    if (null != list && list.size() > 0) {
                        for (int j = 0; j < list.size(); j++) {
                           list.get(j).setSelectedOnDress(false);
                        }
                    }
                    break;
                }
            }
        }

        // Mirror of the block above: a hat clears the first hairpin category.
        if (DressCategory.hat.getType().equals(item.getProp_type())) {
            for (int i = 0; i < fragment.dresses.size(); i++) {
                if (DressCategory.hairpin.getType().equals(fragment.dresses.get(i).getType())) {
                    List<ResDressBean.ListBean> list = fragment.dresses.get(i).getList();
                    if (null != list && list.size() > 0) {
                        for (int j = 0; j < list.size(); j++) {
                            list.get(j).setSelectedOnDress(false);
                        }
                    }
                    break;
                }
            }
        }
    }

    // 连衣裙、上衣、外套之间互斥，连衣裙另外清除下裙
    private static void onTopItemSelected(DressItemFragment fragment, ResDressBean.ListBean item) {

        // There is no break here, so every category is checked and a lianyiqun item clears all
        // jacket, outwear and xiaqun categories; tapping a lianyiqun with a jacket and a xiaqun
        // selected unselects both.
        if (DressCategory.lianyiqun.getType().equals(item.getProp_type())) {
            for (int i = 0; i < fragment.dresses.size(); i++) {
                if (DressCategory.jacket.getType().equals(fragment.dresses.get(i).getType())) {
                    List<ResDressBean.ListBean> list = fragment.dresses.get(i).getList();
                    if (null != list && list.size() > 0) {
                        for (int j = 0; j < list.size(); j++) {
                            list.get(j).setSelectedOnDress(false);
                        }
                    }
                }
                if (DressCategory.outwear.getType().equals(fragment.dresses.get(i).getType())) {
                    List<ResDressBean.ListBean> list = fragment.dresses.get(i).getList();
                    if (null != list && list.size() > 0) {
                        for (int j = 0; j < list.size(); j++) {
                            list.get(j).setSelectedOnDress(false);
                        }
                    }
                }
                if (DressCategory.xiaqun.getType().equals(fragment.dresses.get(i).getType())) {
                    List<ResDressBean.ListBean> list = fragment.dresses.get(i).getList();
                    if (null != list && list.size() > 0) {
                        for (int j = 0; j < list.size(); j++) {
                            list.get(j).setSelectedOnDress(false);
                        }
                    }
                }
            }
        }
        // A jacket clears lianyiqun and outwear but leaves xiaqun and trousers as they are.
        if (DressCategory.jacket.getType().equals(item.getProp_type())) {
            for (int i = 0; i < fragment.dresses.size(); i++) {
                if (DressCategory.lianyiqun.getType().equals(fragment.dresses.get(i).getType())) {
                    List<ResDressBean.ListBean> list = fragment.dresses.get(i).getList();
                    if (null != list && list.size() > 0) {
                        for (int j = 0; j < list.size(); j++) {
                            list.get(j).setSelectedOnDress(false);
                        }
                    }
                }
                if (DressCategory.outwear.getType().equals(fragment.dresses.get(i).getType())) {
                    List<ResDressBean.ListBean> list = fragment.dresses.get(i).getList();
                    if (null != list && list.size() > 0) {
                        for (int j = 0; j < list.size(); j++) {
                            list.get(j).setSelectedOnDress(false);
                        }
                    }
                }
            }
        }
        // An outwear item clears lianyiqun and jacket, the same pair the jacket rule keeps apart.
        if (DressCategory.outwear.getType().equals(item.getProp_type())) {
            for (int i = 0; i < fragment.dresses.size(); i++) {
                if (DressCategory.lianyiqun.getType().equals(fragment.dresses.get(i).getType())) {
                    List<ResDressBean.ListBean> list = fragment.dresses.get(i).getList();
                    if (null != list && list.size() > 0) {
                        for (int j = 0; j < list.size(); j++) {
                            list.get(j).setSelectedOnDress(false);
                        }
                    }
                }
                if (DressCategory.jacket.getType().equals(fragment.dresses.get(i).getType())) {
                    List<ResDressBean.ListBean> list = fragment.dresses.get(i).getList();
                    if (null != list && list.size() > 0) {
                        for (int j = 0; j < list.size(); j++) {
                            list.get(j).setSelectedOnDress(false);
                        }
                    }
                }
            }
        }
    }

    // 下裙与裤子互斥，下裙另外清除连衣裙
    private static void onBottomItemSelected(DressItemFragment fragment, ResDressBean.ListBean item) {

        // A xiaqun item clears every trousers and lianyiqun category; together with the lianyiqun
        // rule this keeps a xiaqun and a lianyiqun from both staying selected.
        if (DressCategory.xiaqun.getType().equals(item.getProp_type())) {
            for (int i = 0; i < fragment.dresses.size(); i++) {
                if (DressCategory.trousers.getType().equals(fragment.dresses.get(i).getType())) {
                    List<ResDressBean.ListBean> list = fragment.dresses.get(i).getList();
                    if (null != list && list.size() > 0) {
                        for (int j = 0; j < list.size(); j++) {
                            list.get(j).setSelectedOnDress(false);
                        }
                    }
                }
                if (DressCategory.lianyiqun.getType().equals(fragment.dresses.get(i).getType())) {
                    List<ResDressBean.ListBean> list = fragment.dresses.get(i).getList();
                    if (null != list && list.size() > 0) {
                        for (int j = 0; j < list.size(); j++) {
                            list.get(j).setSelectedOnDress(false);
                        }
                    }
                }
            }
        }
        // A trousers item clears only the first xiaqun category and leaves lianyiqun as it is; the
        // return ends the method, which has nothing after this loop.
        if (DressCategory.trousers.getType().equals(item.getProp_type())) {
            for (int i = 0; i < fragment.dresses.size(); i++) {
                if (DressCategory.xiaqun.getType().equals(fragment.dresses.get(i).getType())) {
                    List<ResDressBean.ListBean> list = fragment.dresses.get(i).getList();
                    if (null != list && list.size() > 0) {
                        for (int j = 0; j < list.size(); j++) {
                            list.get(j).setSelectedOnDress(false);
                        }
                    }
                    return;
                }
            }
        }
    }


    /**
     * Runs on the main thread for each posted LogoutEvent while this fragment is registered with
     * EventBus; the null check covers events that arrive before onViewCreatedSetup has built the
     * adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Events.LogoutEvent e) {
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }
}
