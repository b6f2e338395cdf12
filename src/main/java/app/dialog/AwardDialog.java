/*
 * Centre reward dialog that fills one layout in one of three ways: gold earned from a video, a
 * registration bonus, or a scratch-card prize. initView looks up the views and wires the invite
 * and close buttons to onClick. Each show method then switches between the single-title block and
 * the title-plus-subtitle block and sets the texts and button image. Tapping invite dismisses the
 * dialog and then hands control to the subclass through onInviteClick; close only dismisses.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evvenia.common.R;

public abstract class AwardDialog extends BaseDialog implements View.OnClickListener {
    public AppCompatTextView bigTitleText;
    public AppCompatTextView smallTitleText;
    public AppCompatTextView smallTipsText;
    public AppCompatTextView tipsText;
    public AppCompatTextView moneyText;
    public AppCompatTextView unitText;
    public AppCompatImageView inviteButton;
    public AppCompatImageView closeButton;
    /**
     * The two title blocks are alternatives: each show method makes one visible and hides the
     * other.
     */
    public ConstraintLayout titleSubTitleLayout;
    public ConstraintLayout onlyTitleLayout;

    public AwardDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dress_common_dialog_center_award_money_height_303;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Every view field is assigned only here, so the show methods need initView to have run
        // before they touch them; listeners are attached only when the lookup finds a view.
        onlyTitleLayout = findViewById(R.id.cl_only_title);
        bigTitleText = findViewById(R.id.tv_dialog_title_big);
        titleSubTitleLayout = findViewById(R.id.cl_title_and_sub_title);
        smallTitleText = findViewById(R.id.tv_dialog_title_small);
        smallTipsText = findViewById(R.id.tv_dialog_title_small_tips);
        tipsText = findViewById(R.id.tv_content_tips);
        moneyText = findViewById(R.id.tv_dialog_money);
        unitText = findViewById(R.id.tv_dialog_unit);
        inviteButton = findViewById(R.id.iv_invite);
        if (inviteButton != null) {
            inviteButton.setOnClickListener(this);
        }

        closeButton = findViewById(R.id.iv_close);
        if (closeButton != null) {
            closeButton.setOnClickListener(this);
        }
    }

    public void showEarnedGold(String gold) {
        // show() is called before any view is changed, here and in showLuckyDraw.
        show();
        onlyTitleLayout.setVisibility(View.VISIBLE);
        bigTitleText.setText("观看视频赚金币");
        titleSubTitleLayout.setVisibility(View.GONE);
        tipsText.setVisibility(View.VISIBLE);
        tipsText.setText("好棒！ 恭喜你获得");
        moneyText.setVisibility(View.VISIBLE);
        moneyText.setText(gold);
        inviteButton.setVisibility(View.VISIBLE);
        inviteButton.setImageResource(R.drawable.ic_common_continue_get_gold);
    }

    /**
     * Does not call show() itself and always sets the fixed amount 800 instead of taking one.
     */
    public void showRegisterSuccess() {
        onlyTitleLayout.setVisibility(View.VISIBLE);
        bigTitleText.setText("注册成功");
        titleSubTitleLayout.setVisibility(View.GONE);
        tipsText.setVisibility(View.VISIBLE);
        tipsText.setText("终于等到你~   快收下金币");
        moneyText.setVisibility(View.VISIBLE);
        moneyText.setText("800");
        inviteButton.setVisibility(View.VISIBLE);
        inviteButton.setImageResource(R.drawable.ic_common_invite_friend);
    }

    public void showLuckyDraw(String gold) {
        show();
        onlyTitleLayout.setVisibility(View.GONE);
        titleSubTitleLayout.setVisibility(View.VISIBLE);
        smallTitleText.setText("刮奖赢金币");
        // Only this variant writes the small tips line; the other two hide the title-plus-subtitle
        // block and leave it untouched.
        smallTipsText.setVisibility(View.VISIBLE);
        smallTipsText.setText("稍后还可以继续刮奖~");
        tipsText.setVisibility(View.VISIBLE);
        tipsText.setText("好棒! 恭喜你刮开");
        moneyText.setVisibility(View.VISIBLE);
        moneyText.setText(gold);
        inviteButton.setVisibility(View.VISIBLE);
        inviteButton.setImageResource(R.drawable.ic_common_continue_get_gold);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Dismiss runs before onInviteClick, so the subclass acts with the dialog already closed.
        if (id == R.id.iv_invite) {
            dismiss();
            onInviteClick();
        } else if (id == R.id.iv_close) {
            dismiss();
        }
    }

    /**
     * Called after an invite tap has dismissed the dialog; the subclass decides what follows.
     */
    public abstract void onInviteClick();
}
