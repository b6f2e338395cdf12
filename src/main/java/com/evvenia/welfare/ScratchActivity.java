/*
 * Runs a scratch-card lottery screen. initViews binds the views, puts a random amount on the
 * scratch view and shows cached balances. loadData then fetches the winners list and the next
 * allowed scratch time. When scratching completes, onComplete shows the won amount and submits it.
 * A successful submit draws a new amount and reloads the next-time data. That may lock the card
 * behind a countdown that re-enables scratching when it ends. Each award dialog's button pauses
 * the music and starts a reward video. The video's callbacks show a second dialog, resume the
 * music when the prefs say it was playing, and claim the gold.
 */
package com.evvenia.welfare;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evvenia.common.BaseActivity;
import com.evvenia.common.bean.GetLotteryBean;
import com.evvenia.common.bean.LotteryPersonBean;
import com.evvenia.common.bean.LotteryTimeBean;
import com.evvenia.common.bean.UserInfoBean;
import com.evvenia.common.bean.UserPersonCenterBean;
import com.evvenia.common.http.bean.BaseResponse;
import com.evvenia.common.widget.EasyScratchView;
import com.evvenia.common.widget.image.CircleImageView;
import com.evvenia.common.widget.list.my.AutoScrollRecyclerView.AutoScrollLinearLayoutManager;

import app.base.AppConstants;
import app.http.ApiService;
import app.http.ApiCallback;
import app.util.Logger;
import app.util.SharedPrefs;
import app.util.TimeUtils;
import app.util.ToastUtils;
import app.dialog.AwardDialog;
import app.dialog.DialogHelper;
import app.model.Events;
import app.ads.RewardCallback;
import app.ads.RewardVideoLoader;
import e.e.d.w.media.MusicPlayer;
import e.e.d.w.route.Router;
import app.core.common.ui.list.scroll.lottery.LotteryPersonAdapter;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc:刮刮乐
 */
@Route(path = "/welfare/scratch_activity")
public class ScratchActivity extends BaseActivity implements EasyScratchView.CompleteListener, View.OnClickListener {
    public static final String TAG = AppConstants.TAG_PREFIX + ScratchActivity.class.getSimpleName();

    // title
    public AppCompatTextView taskTitleText;
    public ConstraintLayout jewelLayout;
    public AppCompatTextView jewelCountText;
    public ConstraintLayout moneyLayout;
    public AppCompatTextView moneyCountText;


    // 刮刮乐
    public RecyclerView personRecyclerView;
    public EasyScratchView scratchView;
    public CircleImageView avatarView;
    public AppCompatTextView subtitleText;
    public AppCompatTextView hintText;
    public ConstraintLayout countdownLayout;
    public AppCompatTextView limitTimeText;
    public AppCompatTextView shareLimitText;


    /**
     * The single running countdown; startCountdownTimer cancels any previous one before replacing
     * it, and onDestroy cancels it.
     */
    public CountDownTimer countDownTimer;


    /**
     * Created once on first completion and reused for every later scratch; rewardDialog below is
     * likewise reused after the reward video.
     */
    public AwardDialog scratchDialog;
    public AwardDialog rewardDialog;

    public int scratchMoney = 1;

    @Override
    public int getLayoutId() {
        return R.layout.dress_welfare_activity_scratch;
    }

    @Override
    public void onComplete() {
        // 刮奖完成时回调
        Logger.debug(TAG, "刮奖完成的回调");

        // The anonymous subclass makes the dialog's invite button pause music and start the reward
        // video, leading to a gold claim.
        if (scratchDialog == null) {
            scratchDialog = new AwardDialog(this) {
                @Override
                public void onInviteClick() {
                    Logger.debug(TAG, "点击了按钮");
                    MusicPlayer.controller.pause();
                    startRewardVideo();
                }
            };
        }
        // Shows the amount the scratch view currently holds, the value generateRandomMoney set
        // before this card was scratched.
        scratchDialog.showLuckyDraw(scratchView.getMoney());


        // Submitted after the dialog is shown; the dialog does not wait for the server.
        submitScratchResult();
    }

    /**
     * 提交刮奖结果
     */
    private void submitScratchResult() {
        String money = scratchView.getMoney();
        // The scratch view's money string is what generateRandomMoney wrote, an integer text such
        // as "101".
        scratchMoney = Integer.parseInt(money);

        DialogHelper.showLoadingDialog(this);

        // The amount is sent as the same string the user saw.
        ApiService.getLottery(money, new ApiCallback<BaseResponse<GetLotteryBean>>() {
            @Override
            public void onError(BaseResponse error) {
                DialogHelper.dismissLoading();
                ToastUtils.showShort("failed:" + error.getMessage());
            }

            @Override
            public void onSuccess(BaseResponse<GetLotteryBean> res) {
                DialogHelper.dismissLoading();

                Logger.debug(TAG, "提交刮奖记录成功");
                // A fresh amount is drawn only after the server accepts the result, so a failed
                // submit leaves the scratched amount in place.
                generateRandomMoney();
                // Reloading the next allowed time is what can start the countdown that blocks
                // another scratch right away.
                loadNextLotteryTime();
                // Other screens learn of the new result through this EventBus post; the event
                // carries no data.
                Events.FlowerAddedEvent event = new Events.FlowerAddedEvent();
                EventBus.getDefault().post(event);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Views are bound first because both requests in loadData write into them from their
        // callbacks.
        initViews();
        loadData();
    }

    private void loadNextLotteryTime() {
        ApiService.getLotteryInfo(new ApiCallback<BaseResponse<LotteryTimeBean>>() {
            @Override
            public void onError(BaseResponse error) {
                ToastUtils.showShort("failed:" + error.getMessage());
            }

            @Override
            public void onSuccess(BaseResponse<LotteryTimeBean> res) {
                Logger.debug(TAG, "获取下次刮奖的时间 成功");
                // The server's next-allowed time is converted into milliseconds from now.
                long millisUntil = TimeUtils.getMillisUntil(res.getData().getNext_can_get_lottery_time());
                // Zero or negative means scratching is already allowed, so no countdown is shown
                // and the scratch view is left as it is.
                if (millisUntil > 0) {
                    showCountdown(millisUntil);
                }
            }
        });
    }

    /**
     * 获取记录
     */
    private void loadLotteryPersons() {
        ApiService.getLotteryNotices(new ApiCallback<BaseResponse<List<LotteryPersonBean>>>() {
            @Override
            public void onError(BaseResponse error) {
                ToastUtils.showShort("failed:" + error.getMessage());
            }

            @Override
            public void onSuccess(BaseResponse<List<LotteryPersonBean>> res) {
                Logger.debug(TAG, "获取列表成功");

                setupPersonList(res.getData());
            }
        });
    }

    private void loadData() {
        // The two requests are independent and run in parallel; neither waits on the other.
        loadLotteryPersons();

        loadNextLotteryTime();
    }

    /**
     * 记录列表
     */
    private void setupPersonList(List<LotteryPersonBean> data) {
        // Uses the project's auto-scrolling layout manager on a vertical list.
        personRecyclerView.setLayoutManager(new AutoScrollLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        LotteryPersonAdapter adapter = new LotteryPersonAdapter(this, data);
        personRecyclerView.setAdapter(adapter);
        // Scrolls toward the item count, one past the last index, so the list smoothly moves to
        // its end.
        personRecyclerView.smoothScrollToPosition(adapter.getItemCount());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The title text doubles as the back control.
        if (id == R.id.tv_task_title) {
            finish();
        } else if (id == R.id.cl_jewel) {
            // Both balance areas open the same top-up route.
            Router.navigateTo(this, "/top_up/top_up_activity");
        } else if (id == R.id.cl_money) {
            Router.navigateTo(this, "/top_up/top_up_activity");
        } else if (id == R.id.iv_scratch_type_share) {
            ToastUtils.showShort("点击分享");
        }
    }

    private void initViews() {
        taskTitleText = findViewById(R.id.tv_task_title);
        taskTitleText.setOnClickListener(this);

        jewelLayout = findViewById(R.id.cl_jewel);
        jewelLayout.setOnClickListener(this);

        jewelCountText = findViewById(R.id.tv_jewel_count);

        moneyLayout = findViewById(R.id.cl_money);
        moneyLayout.setOnClickListener(this);

        moneyCountText = findViewById(R.id.tv_money_count);

        personRecyclerView = findViewById(R.id.rv);
        scratchView = findViewById(R.id.esv);

        // Needs scratchView bound first; generateRandomMoney skips setting the amount when it is
        // null.
        generateRandomMoney();

        // onComplete is called back through this registration when the card is fully scratched.
        scratchView.setOnCompleteListener(this);

        countdownLayout = findViewById(R.id.cl_type_share_no);
        limitTimeText = findViewById(R.id.tv_scratch_limit_time_no_share);
        // 更新我的情况
        updateBalance(SharedPrefs.getUserPersonCenterInfo());
    }

    /**
     * On the main thread this refreshes balances; being sticky, it also receives the last posted
     * PersonCenterEvent when the subscriber is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUpdatePersonInfoEvent(Events.PersonCenterEvent event) {
        updateBalance(event.getPersonCenter());
    }

    private void sendGoldReward(int money) {
        // Claims gold of the given amount; a successful response is ignored, and only failures
        // show a toast.
        ApiService.claimReward("gold", "" + money, new ApiCallback<BaseResponse<UserInfoBean>>() {
            @Override
            public void onError(BaseResponse error) {
                ToastUtils.showShort("奖励发放失败：" + error.getMessage());
            }

            @Override
            public void onSuccess(BaseResponse<UserInfoBean> res) {
            }
        });
    }


    private void updateBalance(UserPersonCenterBean data) {
        // With no cached info both balances read 0; otherwise the user's diamond and gold balances
        // are shown.
        jewelCountText.setText(data == null ? "0" : "" + data.getUser().getBalance_diamond());
        moneyCountText.setText(data == null ? "0" : "" + data.getUser().getBalance_gold());
    }

    private void generateRandomMoney() {
        // Math.random() is in [0, 1), so this gives 51 to 150 inclusive. Example: 0.5 gives 0.5 *
        // 100 + 51 = 101.
        int money = (int) (Math.random() * 100 + 51);
        Logger.debug(TAG, "随机的金额" + money);
        if (scratchView != null)
            scratchView.setMoney("" + money);
    }

    /**
     * 开始出现奖励
     */
    private void showRewardDialog(int money) {
        if (rewardDialog == null) {
            rewardDialog = new AwardDialog(this) {
                @Override
                public void onInviteClick() {
                    MusicPlayer.controller.pause();
                    startRewardVideo();
                }
            };
        }
        // Shows the gold earned from the reward video, the same amount later claimed in
        // sendGoldReward.
        rewardDialog.showEarnedGold("" + money);
    }

    /**
     * 显示倒计时
     */
    private void showCountdown(long millisUntil) {
        if (countdownLayout != null)
            countdownLayout.setVisibility(View.VISIBLE);

        // Locks the card while the countdown runs; the timer's onFinish unlocks it.
        if (scratchView != null)
            scratchView.setCanScratch(false);

        startCountdownTimer(millisUntil, limitTimeText);
    }

    /**
     * 开启倒计时
     */
    private void startCountdownTimer(long millisTime, TextView timeBlock) {
        // Nothing starts when the time is not positive or there is no text view to write into.
        if (millisTime > 0 && timeBlock != null) {
            // Cancelling first ensures an older timer cannot keep ticking into the same text view
            // alongside the new one.
            cancelCountdownTimer(); {
                // Ticks every 1000 ms until millisTime has elapsed.
                countDownTimer = new CountDownTimer(millisTime, 1000) {
                    @Override
                    public void onFinish() {
                        Logger.debug(TAG, "倒计时结束");

                        if (countdownLayout != null)
                            countdownLayout.setVisibility(View.GONE);
                        // Scratching is allowed again once the wait is over.
                        scratchView.setCanScratch(true);
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Each tick rewrites the label with the remaining time formatted by
                        // TimeUtils.
                        String durationTime = TimeUtils.formatDuration(millisUntilFinished);
                        timeBlock.setText(durationTime);

                        Logger.debug(TAG, "开始倒计时：" + durationTime);
                    }
                };
            }
            countDownTimer.start();
        }

    }

    /**
     * 关闭倒计时
     */
    private void cancelCountdownTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * 开始播放激励视频
     */
    private void startRewardVideo() {
        try {
            // Draws the video reward amount in the range 20 to 49. Example: 0.5 gives 0.5 * 30 +
            // 20 = 35.
            int money = (int) (Math.random() * 30 + 20);
            // The video is tied to the cached user's id. If no user info is cached, requireNonNull
            // throws, and the catch below swallows it so no video starts.
            RewardVideoLoader.getInstance(this).loadRewardVideo(this, "金币", money, "" + Objects.requireNonNull(SharedPrefs.getUserPersonCenterInfo()).getUser().getId(), new RewardCallback() {
                @Override
                public void onError(String msg) {
                    ToastUtils.showShort("抱歉~ 失败了");
                }

                // A completed reward shows the dialog with the amount drawn above; the claim
                // itself happens in complete.
                @Override
                public void onReward(int amount) {
                    // 领取刮奖对应的金币
                    showRewardDialog(money);
                }

                @Override
                public void complete() {
                    // Music resumes only if the prefs flag says it was playing before the video
                    // paused it, and the gold claim follows.
                    if (SharedPrefs.isPlaying())
                        MusicPlayer.controller.play();
                    // 给予金币
                    sendGoldReward(money);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        // The countdown is cancelled here so its callbacks stop touching this screen's views after
        // it is destroyed.
        super.onDestroy();
        // 取消倒计时
        cancelCountdownTimer();
    }

    @Override
    public boolean showTitleBar() {
        // No base title bar; the layout's own title text acts as the back control.
        return false;
    }
}
