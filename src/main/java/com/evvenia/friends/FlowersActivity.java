/*
 * Lists the people who gave flowers to a user, showing each giver and how many flowers they gave.
 * The user id comes from the intent. Comparing it with the logged-in user's id picks both the
 * title and which of two empty layouts appears. Results are copied into flowerList, which the
 * adapter renders directly, and tapping an avatar opens that giver's personal space.
 */
package com.evvenia.friends;

import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evvenia.common.BaseActivity;
import com.evvenia.common.bean.FlowerListBean;
import com.evvenia.common.http.bean.BaseResponse;
import com.evvenia.common.widget.image.CircleImageView;

import com.bumptech.glide.Glide;
import app.http.ApiCallback;
import app.http.ApiService;
import app.util.SharedPrefs;
import app.util.ToastUtils;
import e.e.d.w.route.Router;
import app.dialog.DialogHelper;
import app.syvinex.common.widget.recycler.adapter.base.BaseRecyclerAdapter;
import app.syvinex.common.widget.recycler.adapter.base.holder.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/friends/FlowersActivity")
public class FlowersActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Renders flowerList itself, so the list is refilled in place and followed by
     * notifyDataSetChanged.
     */
    public BaseRecyclerAdapter<FlowerListBean> adapter;
    public List<FlowerListBean> flowerList = new ArrayList<>();
    /**
     * -1 when the extra is missing. In that case loadFlowers sends no request.
     */
    public int userId;
    /**
     * Shown when the logged-in user has no flowers; taEmptyLayout is shown when another user has
     * none.
     */
    public ConstraintLayout myEmptyLayout;
    public ConstraintLayout taEmptyLayout;

    @Override
    public int getLayoutId() {
        return R.layout.dress_friends_activity_flowers;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Both the title and the empty-state choice compare this id with the logged-in user's id
        // stored in SharedPrefs.
        userId = getIntent().getIntExtra("JUMP_2_FlowersActivity_aid", -1);
        if (userId == SharedPrefs.getUserPersonCenterInfo().getUser().getId()) {
            getTitleBar().getTitleBarTitleTextView().setText("我收到的小花");
        } else {
            getTitleBar().getTitleBarTitleTextView().setText("TA收到的小花");
        }

        // The adapter has to exist before loadFlowers, because its callback notifies it.
        initViews();

        loadFlowers(userId);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_attention_invite) {
            Router.openRoute("/invite/invite_friend_activity");
        }
    }

    @Override
    public boolean showTitleBar() {
        return true;
    }

    private void loadFlowers(int userId) {
        // With no id there is no request. The list stays empty and neither empty layout is shown.
        if (userId == -1) {
            return;
        }
        DialogHelper.showLoadingDialog(this);
        ApiService.getFlowerList("" + userId, new ApiCallback<BaseResponse<List<FlowerListBean>>>() {
            @Override
            public void onError(BaseResponse response) {
                DialogHelper.dismissLoading();

                // On failure the whole response text is shown and the list is left empty.
                ToastUtils.showShort("failed = " + response.toString());
            }

            @Override
            public void onSuccess(BaseResponse<List<FlowerListBean>> response) {
                DialogHelper.dismissLoading();

                // Null and empty are treated alike: one empty layout is shown and the list is left
                // untouched. loadFlowers runs only from initData, so no earlier layout needs
                // hiding.
                if (response.getData() == null || response.getData().size() == 0) {
                    if (userId == SharedPrefs.getUserPersonCenterInfo().getUser().getId()) {
                        myEmptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        taEmptyLayout.setVisibility(View.VISIBLE);
                    }
                    return;
                }

                // Replaces the contents in place, keeping the adapter's reference valid.
                flowerList.clear();
                flowerList.addAll(response.getData());
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initViews() {
        findViewById(R.id.iv_attention_invite).setOnClickListener(this);
        myEmptyLayout = findViewById(R.id.cl_my_empty);
        taEmptyLayout = findViewById(R.id.cl_ta_empty);
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new BaseRecyclerAdapter<FlowerListBean>(this, R.layout.dress_friends_item_flowers, flowerList) {
            @Override
            public void convert(RecyclerViewHolder holder, FlowerListBean item, int position) {
                // Each row's name, avatar and one-line text come from the giver returned by
                // getUser.
                holder.setText(R.id.tv_title, item.getUser().getNickname());
                CircleImageView iv = holder.getView(R.id.iv_head);
                Glide.with(FlowersActivity.this).load(item.getUser().getAvatar()).into(iv);
                holder.setText(R.id.tv_content, item.getUser().getOnesentence());
                // The count is turned into text by string concatenation.
                holder.setText(R.id.tv_flower_count, "" + item.getGive_flower_count());

                holder.setOnClickListener(R.id.iv_head, v -> {
                    //头像列表
                    Bundle bundle = new Bundle();
                    // The giver's id is what gets passed, not the id of the profile being viewed.
                    bundle.putInt("JUMP_2_personal_space_activity_id", item.getUser().getId());
                    Router.openRoute("/personal_space/PersonalSpaceActivity", bundle);
                });
            }
        };
        rv.setAdapter(adapter);
    }
}
