/*
 * Lists the people a user follows or the people who follow them. Intent extras give the title,
 * which also selects the tab type, and the user id. The tab decides the server query type and the
 * empty-state text. Results are copied into attentionList, which the adapter renders directly.
 * Each row's follow button calls follow or unfollow and, on success, updates relation_status
 * locally. The avatar opens that person's personal space. onNewIntent parses and loads again into
 * the same views.
 */
package com.evvenia.friends;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evvenia.common.BaseActivity;
import com.evvenia.common.bean.AttentionListBean;
import com.evvenia.common.bean.FocusOnePersonBean;
import com.evvenia.common.http.bean.BaseResponse;
import com.evvenia.common.widget.image.CircleImageView;

import com.bumptech.glide.Glide;
import app.http.ApiCallback;
import app.http.ApiService;
import app.util.Logger;
import app.util.ToastUtils;
import e.e.d.w.route.Router;
import app.model.enums.AttentionTab;
import app.dialog.DialogHelper;
import app.syvinex.common.widget.recycler.adapter.base.BaseRecyclerAdapter;
import app.syvinex.common.widget.recycler.adapter.base.holder.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/friends/AttentionAndFansActivity")
public class AttentionAndFansActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "aaaaa" + AttentionAndFansActivity.class.getSimpleName();


    /**
     * Renders attentionList itself, so every change to that list is followed by
     * notifyDataSetChanged.
     */
    public BaseRecyclerAdapter<AttentionListBean> adapter;
    /**
     * Set by parseIntent. It decides the query type and which empty message is shown.
     */
    public AttentionTab listType;
    /**
     * -1 when the extra is missing; the request still sends it as "-1".
     */
    public int userId;
    public ConstraintLayout emptyLayout;
    public AppCompatTextView emptyText;
    /**
     * This list is never replaced, only cleared and refilled, so the adapter always holds the
     * current reference.
     */
    public ArrayList<AttentionListBean> attentionList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.dress_friends_activity_attention_and_fans;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The title bar is set first. Views and the adapter are then created before the request,
        // whose callback uses them.
        parseIntent(getIntent());
        initViews();

        // Both "attention" tabs query "my_attention". Every other tab, including an unrecognised
        // one, queries "attention_me".
        String type = AttentionTab.MyAttention == listType || AttentionTab.TAAttention == listType ? "my_attention" : "attention_me";
        loadAttentionList(userId, type);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_attention_invite) {
            Router.openRoute("/invite/invite_friend_activity");
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Uses the intent passed in. The views and adapter from initData are reused.
        parseIntent(intent);
        String type = AttentionTab.MyAttention == listType || AttentionTab.TAAttention == listType ? "my_attention" : "attention_me";
        loadAttentionList(userId, type);
    }

    @Override
    public boolean showTitleBar() {
        return true;
    }

    /**
     * Shows a loading dialog, then on success updates the matching entries: status 3 becomes 2,
     * and any other status becomes 0.
     */
    private void unfollowPerson(int personId) {
        DialogHelper.showLoadingDialog(this);
        ApiService.unfollow("" + personId, new ApiCallback<BaseResponse<FocusOnePersonBean>>() {
            @Override
            public void onError(BaseResponse response) {
                DialogHelper.dismissLoading();

                // On failure the server's message is shown and the list stays as it was.
                ToastUtils.showShort(response.getMessage());
            }

            @Override
            public void onSuccess(BaseResponse<FocusOnePersonBean> response) {
                DialogHelper.dismissLoading();
                Logger.debug(TAG, "成功： " + response.getData());
                // The loop does not stop at the first match, so every entry with this id is
                // updated.
                for (int i = 0; i < attentionList.size(); i++) {
                    if (attentionList.get(i).getId() == personId) {
                        if (attentionList.get(i).getRelation_status() == 3) {
                            attentionList.get(i).setRelation_status(2);
                        } else {
                            attentionList.get(i).setRelation_status(0);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The reverse of unfollowPerson: on success status 2 becomes 3, and any other status becomes
     * 1, for example 0 becomes 1.
     */
    private void followPerson(int personId) {
        DialogHelper.showLoadingDialog(this);
        ApiService.follow("" + personId, new ApiCallback<BaseResponse<FocusOnePersonBean>>() {
            @Override
            public void onError(BaseResponse response) {
                DialogHelper.dismissLoading();

                ToastUtils.showShort(response.getMessage());
            }

            @Override
            public void onSuccess(BaseResponse<FocusOnePersonBean> response) {
                DialogHelper.dismissLoading();
                Logger.debug(TAG, "成功： " + response.getData());
                for (int i = 0; i < attentionList.size(); i++) {
                    if (attentionList.get(i).getId() == personId) {
                        if (attentionList.get(i).getRelation_status() == 2) {
                            attentionList.get(i).setRelation_status(3);
                        } else {
                            attentionList.get(i).setRelation_status(1);
                        }
                    }
                }
                // A full refresh rebinds the rows, so the changed icons and click behaviour take
                // effect.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 处理空布局
     *
     * @param response
     * @return true表示空，需要return停止刷新等代码的运行
     */
    private boolean handleEmptyState(BaseResponse<List<AttentionListBean>> response) {
        // Null and an empty list are both treated as empty, which also empties the shown list.
        if (response.getData() != null && response.getData().size() != 0) {
            return false;
        }
        // Clearing here stops an earlier result, for example from before onNewIntent, from staying
        // on screen.
        attentionList.clear();
        adapter.notifyDataSetChanged();

        // Each of the four tabs shows the empty layout with its own text. Any other listType hides
        // the layout, yet the method still returns true.
        if (AttentionTab.MyAttention == listType) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setText("小可爱，你还没有关注任何人哦~\n趁现在快去关注一个吧");
        } else if (AttentionTab.TAAttention == listType) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setText("TA还没有关注任何人");
        } else if (AttentionTab.MyFans == listType) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setText("你这么可爱，竟然没有人关注你！\n快去认识新朋友吧~");
        } else if (AttentionTab.TAFans == listType) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setText("还没有人关注TA");
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
        return true;
    }

    /**
     * The first argument is the id of the person whose list is fetched; type is the query string
     * from the tab.
     */
    private void loadAttentionList(int fansOrFocusPersonId, String type) {
        DialogHelper.showLoadingDialog(this);
        ApiService.getAttentionList("" + fansOrFocusPersonId, type, new ApiCallback<BaseResponse<List<AttentionListBean>>>() {
            @Override
            public void onError(BaseResponse response) {
                DialogHelper.dismissLoading();

                // On failure the whole response text is shown, and the previous list stays.
                ToastUtils.showShort("failed = " + response.toString());
            }

            @Override
            public void onSuccess(BaseResponse<List<AttentionListBean>> response) {
                DialogHelper.dismissLoading();
                // Stops here on an empty result, which handleEmptyState has shown.
                if (handleEmptyState(response)) return;

                // Hides an empty layout that an earlier empty load may have shown.
                emptyLayout.setVisibility(View.GONE);
                // Replaces the contents in place, keeping the adapter's reference valid.
                attentionList.clear();
                attentionList.addAll(response.getData());
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initViews() {
        // The invite button is the only view wired to onClick.
        findViewById(R.id.iv_attention_invite).setOnClickListener(this);
        emptyLayout = findViewById(R.id.cl_empty);
        emptyText = findViewById(R.id.tv_empty);
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The adapter is built over attentionList, so it has to exist before any load callback
        // touches the list.
        adapter = new BaseRecyclerAdapter<AttentionListBean>(this, R.layout.dress_friends_item_attention_and_fans, attentionList) {
            @Override
            public void convert(RecyclerViewHolder holder, AttentionListBean item, int position) {
                holder.setText(R.id.tv_title, item.getNickname());
                holder.setText(R.id.tv_content, item.getOnesentence());
                CircleImageView iv = holder.getView(R.id.iv_head);
                Glide.with(AttentionAndFansActivity.this).load(item.getAvatar()).into(iv);
                // Status 3 shows the mutual icon and 1 the followed icon. Statuses 0 and 2 both
                // show the follow icon.
                if (item.getRelation_status() == 3) {
                    holder.setImageResource(R.id.iv_attention, R.drawable.ic_common_attention_list_attentioned_each);
                } else {
                    if (item.getRelation_status() == 1) {
                        holder.setImageResource(R.id.iv_attention, R.drawable.ic_common_attention_list_attentioned);
                    } else {
                        holder.setImageResource(R.id.iv_attention, R.drawable.ic_common_attention_list_attention);
                    }
                }
                // Status is read when the click happens, not when the row is bound. Since the
                // callbacks change this same item, the button toggles correctly on repeated taps.
                holder.setOnClickListener(R.id.iv_attention, v -> {
                    //关注按钮
                    if (item.getRelation_status() == 1 || item.getRelation_status() == 3) {
                        unfollowPerson(item.getId());
                    } else {
                        followPerson(item.getId());
                    }
                });
                // Passes the listed person's id to the personal space screen.
                holder.setOnClickListener(R.id.iv_head, v -> {
                    //头像列表
                    Bundle bundle = new Bundle();
                    bundle.putInt("JUMP_2_personal_space_activity_id", item.getId());
                    Logger.debug(TAG, "关注和粉丝传递的id = " + item.getId());
                    Router.openRoute("/personal_space/PersonalSpaceActivity", bundle);
                });
            }
        };
        rv.setAdapter(adapter);
    }

    private void parseIntent(Intent intent) {
        // This string is both the title and the source of the tab type.
        String attentionAndFans = intent.getStringExtra("JUMP_2_attention_and_fans_activity");
        // The user id arrives under this key; -1 when absent.
        userId = intent.getIntExtra("JUMP_2_my_invite_friend_activity", -1);
        Logger.debug(TAG, attentionAndFans);
        getTitleBar().getTitleBarTitleTextView().setText(attentionAndFans);
        // The extra is both the title text and the key for the tab type, so it has to be one of
        // the strings getAttentionTab recognises.
        listType = AttentionTab.getAttentionTab(attentionAndFans);
    }
}
