/*
 * Bottom sheet for sending flowers, paid in diamonds, to a target id. It seeds five options and
 * shows them in a five-column grid where any number can be toggled. Each toggle recomputes the
 * jewel total and switches the send label between a send offer and a top-up prompt by comparing
 * the total with the diamond balance from cached user info. Send either opens the top-up route or
 * posts the gift request behind a loading dialog; on success it broadcasts two events and closes.
 * The gold and diamond balance areas open the top-up route, the diamond one with an item count of
 * 1.
 */
package app.dialog;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvenia.common.R;
import com.evvenia.common.bean.ResSendFlower;
import com.evvenia.common.bean.SendFlowerBean;
import com.evvenia.common.bean.UserPersonCenterBean;
import com.evvenia.common.http.bean.BaseResponse;

import app.http.ApiCallback;
import app.http.ApiService;
import app.model.Events;
import app.util.AppContextUtils;
import app.util.SharedPrefs;
import app.util.ToastUtils;
import e.e.d.w.route.Router;

import app.core.common.widget.decoration.GridSpaceDecoration;
import app.syvinex.common.widget.recycler.adapter.base.BaseRecyclerAdapter;
import app.syvinex.common.widget.recycler.adapter.base.holder.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SendFlowerDialog extends BaseDialog implements View.OnClickListener {

    public AppCompatImageView closeButton;
    public RecyclerView flowerRecycler;
    public View spacerView;
    public AppCompatTextView jewelCountText;
    public AppCompatTextView sendText;
    public ConstraintLayout diamondLayout;
    public AppCompatImageView diamondIcon;
    public AppCompatImageView diamondArrow;
    public AppCompatTextView diamondCountText;
    public ConstraintLayout goldLayout;
    public AppCompatImageView goldIcon;
    public AppCompatImageView goldArrow;
    public AppCompatTextView goldCountText;
    public ConstraintLayout rootLayout;
    public AppCompatTextView ruleTitleText;
    /**
     * Created on the first rule tap and reused afterwards.
     */
    public SendFlowerRuleDialog ruleDialog;
    public Activity activity;
    public String targetId;
    public List<SendFlowerBean> flowers = new ArrayList<>();
    /**
     * Sum of the jewel counts of all checked options, rebuilt from zero by updateTotal; the flower
     * count shown and sent is always ten times this.
     */
    public int selectedTotal = 0;

    public SendFlowerDialog(Activity activity, String targetId) {
        super(activity);
        this.activity = activity;
        this.targetId = targetId;
    }

    /**
     * Static entry point that the grid's click handler uses to recompute the total.
     */
    public static void refresh(SendFlowerDialog sendFlowerDialog) {
        sendFlowerDialog.updateTotal();
    }

    /**
     * Example: with the 2 and 5 options checked the total is 7; with a balance of 9 the label
     * offers 70 flowers, and with a balance of 6 it shows the top-up prompt. Relies on the diamond
     * label holding an integer, as bindViews sets it.
     */
    private void updateTotal() {
        selectedTotal = 0;
        for (SendFlowerBean bean : flowers) {
            if (bean.isChecked()) {
                selectedTotal += bean.getJewelCount();
            }
        }
        jewelCountText.setText("" + selectedTotal);
        int diamonds = Integer.parseInt(diamondCountText.getText().toString());
        if (diamonds >= selectedTotal) {
            sendText.setText("送出" + selectedTotal * 10 + "朵小花");
        } else {
            sendText.setText("钻石不够啦~ 去充值");
        }
    }

    /**
     * Five options; only the first is created with true.
     */
    private void initFlowers() {
        flowers.add(new SendFlowerBean(1, true));
        flowers.add(new SendFlowerBean(2, false));
        flowers.add(new SendFlowerBean(5, false));
        flowers.add(new SendFlowerBean(10, false));
        flowers.add(new SendFlowerBean(20, false));
    }

    private void setupGrid() {
        flowerRecycler.setLayoutManager(new GridLayoutManager(getContext(), 5));
        flowerRecycler.addItemDecoration(new GridSpaceDecoration(5, AppContextUtils.dp2px(8), true));
        BaseRecyclerAdapter<SendFlowerBean> adapter = new BaseRecyclerAdapter<SendFlowerBean>(
                getContext(), R.layout.dress_common_dialog_bottom_item_send_flower, flowers) {

            @Override
            public void convert(RecyclerViewHolder holder, SendFlowerBean bean, int position) {
                // Each option shows its flower count (ten per jewel) and its jewel count; a
                // checked option gets the bordered background.
                holder.setText(R.id.tv_flower_count, "" + bean.getJewelCount() * 10);
                holder.setText(R.id.tv_jewel_count, "" + bean.getJewelCount());
                if (bean.isChecked()) {
                    holder.setBackgroundResource(R.id.cl_item, R.drawable.dress_common_shape_rectangle_radius_7_width_2_color_ff55ad_solid_ffffff);
                } else {
                    holder.setBackgroundResource(R.id.cl_item, R.drawable.dress_common_shape_rectangle_solid_ffffff);
                }
                // Toggling does not clear the other options, so several can be checked at once;
                // the whole list is redrawn and the total recomputed.
                holder.setOnClickListener(R.id.cl_item, view -> {
                    bean.setChecked(!bean.isChecked());
                    notifyDataSetChanged();
                    refresh(SendFlowerDialog.this);
                });
            }
        };
        flowerRecycler.setAdapter(adapter);
        // Sets the initial label for the preselected option before any tap.
        updateTotal();
    }

    private void showRuleDialog() {
        if (ruleDialog == null) {
            ruleDialog = new SendFlowerRuleDialog(activity);
        }
        // Avoids showing the rule dialog a second time while it is already open.
        if (!ruleDialog.isShowing()) {
            ruleDialog.show();
        }
    }

    private void bindViews() {
        closeButton = findViewById(R.id.iv_close);
        if (closeButton != null) {
            closeButton.setOnClickListener(this);
        }
        goldLayout = findViewById(R.id.money_cl_gold);
        if (goldLayout != null) {
            goldLayout.setOnClickListener(this);
        }
        goldCountText = findViewById(R.id.money_tv_gold_count);
        diamondLayout = findViewById(R.id.money_cl_diamond);
        if (diamondLayout != null) {
            diamondLayout.setOnClickListener(this);
        }
        diamondCountText = findViewById(R.id.money_tv_diamond_count);
        ruleTitleText = findViewById(R.id.tv_rule_title);
        if (ruleTitleText != null) {
            ruleTitleText.setOnClickListener(this);
        }
        flowerRecycler = findViewById(R.id.rv);
        jewelCountText = findViewById(R.id.tv_jewel_count);
        sendText = findViewById(R.id.tv_send);
        if (sendText != null) {
            sendText.setOnClickListener(this);
        }
        // If the user info or its user is missing, both balances show as 0, which updateTotal then
        // parses.
        UserPersonCenterBean userInfo = SharedPrefs.getUserPersonCenterInfo();

        diamondCountText.setText(userInfo == null || userInfo.getUser() == null ? "0" : userInfo.getUser().getBalance_diamond() + "");
        goldCountText.setText(userInfo == null || userInfo.getUser() == null ? "0" : userInfo.getUser().getBalance_gold() + "");
        // Must follow the balance texts, because setupGrid ends in updateTotal, which reads
        // diamondCountText.
        setupGrid();
    }

    private void sendFlowers() {
        // Nothing checked means a total of 0, so no request is made.
        if (selectedTotal <= 0) {
            ToastUtils.showShort("还没选择花朵哦~");
            return;
        }
        DialogHelper.showLoadingDialog(activity);
        // The amount sent is the flower count; for example, a total of 7 jewels sends "70".
        ApiService.sendGift(targetId, "" + selectedTotal * 10, new ApiCallback<BaseResponse<ResSendFlower>>() {

            @Override
            public void onError(BaseResponse response) {
                // Both paths hide the loading dialog first and then close this one.
                DialogHelper.dismissLoading();
                ToastUtils.showShort("失败：" + response.getMessage());
                dismiss();
            }

            @Override
            public void onSuccess(BaseResponse<ResSendFlower> response) {
                DialogHelper.dismissLoading();
                ToastUtils.showShort("送花成功");
                // FlowerAddedEvent and ExitEvent reach any EventBus subscribers before the dialog
                // closes.
                EventBus.getDefault().post(new Events.FlowerAddedEvent());
                EventBus.getDefault().post(new Events.ExitEvent());
                dismiss();
            }
        });
    }

    /**
     * Extras that ask the top-up screen for an item count of 1, used on the diamond paths; the
     * gold path passes none.
     */
    private static Bundle diamondTab() {
        Bundle extras = new Bundle();
        extras.putInt("JUMP_2_TopUpActivity_item_count", 1);
        return extras;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dress_common_dialog_bottom_send_flower;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // initFlowers must run first, since bindViews fills the grid and computes the total from
        // the list.
        initFlowers();
        bindViews();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.money_cl_gold) {
            Router.openRoute("/top_up/top_up_activity");
            dismiss();
        } else if (id == R.id.money_cl_diamond) {
            Router.openRoute("/top_up/top_up_activity", diamondTab());
            dismiss();
        } else if (id == R.id.tv_rule_title) {
            showRuleDialog();
        } else if (id == R.id.tv_send) {
            // The label text itself carries the state: updateTotal writes the top-up prompt when
            // the balance is short, so changing that wording changes this branch.
            if (sendText.getText().toString().contains("去充值")) {
                Router.openRoute("/top_up/top_up_activity", diamondTab());
                dismiss();
            } else {
                sendFlowers();
            }
        }
    }

}
