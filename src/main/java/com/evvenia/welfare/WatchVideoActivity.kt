/*
 * Shows diamond and gold balances and plays rewarded videos for random gold. Balances come from
 * cached person-center info at start and from sticky PersonCenterEvent updates. The play button
 * pauses music and loads a reward video with an amount from 20 to 49, also stored in goldReward.
 * When the video rewards, an AwardDialog shows that amount, and its invite button chains another
 * video. When the video completes, music resumes if it was playing and goldReward is reported to
 * claimReward, whose success posts FlowerAddedEvent.
 */
package com.evvenia.welfare

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.evvenia.common.BaseActivity
import com.evvenia.common.bean.UserInfoBean
import com.evvenia.common.bean.UserPersonCenterBean
import com.evvenia.common.http.bean.BaseResponse
import app.ads.RewardCallback
import app.ads.RewardVideoLoader
import app.dialog.AwardDialog
import app.http.ApiCallback
import app.http.ApiService
import app.model.Events
import app.util.SharedPrefs
import app.util.ToastUtils
import e.e.d.w.media.MusicPlayer
import e.e.d.w.route.Router
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Objects

@Route(path = "/welfare/WatchVideoActivity")
class WatchVideoActivity : BaseActivity(), View.OnClickListener {
    //领取成功 回调
    private class ClaimRewardCallback : ApiCallback<BaseResponse<UserInfoBean?>>() {
        override fun onSuccess(result: BaseResponse<UserInfoBean?>?) {
            EventBus.getDefault().post(Events.FlowerAddedEvent())
        }

        override fun onError(resultBean: BaseResponse<*>) {
            ToastUtils.showShort("奖励发放失败：" + resultBean.message)
        }
    }

    /**
     * Created on first use and reused for every later reward.
     */
    private var rewardDialog: AwardDialog? = null

    private lateinit var backView: TextView
    private lateinit var diamondLayout: ConstraintLayout
    private lateinit var diamondCountView: TextView
    private lateinit var goldLayout: ConstraintLayout
    private lateinit var goldCountView: TextView
    private lateinit var timeView: TextView
    private lateinit var unableLayout: LinearLayout

    /**
     * Read only by reportGoldReward, and reset to the video's amount each time loadRewardAd runs.
     */
    private var goldReward: Int = 1

    override fun getLayoutId(): Int {
        return R.layout.dress_welfare_activity_watch_video
    }

    override fun initData(savedInstanceState: Bundle?) {
        backView = findViewById(R.id.money_title)
        backView.setOnClickListener(this)

        diamondLayout = findViewById(R.id.money_cl_diamond)
        diamondLayout.setOnClickListener(this)
        diamondCountView = findViewById(R.id.money_tv_diamond_count)

        goldLayout = findViewById(R.id.money_cl_gold)
        goldLayout.setOnClickListener(this)
        goldCountView = findViewById(R.id.money_tv_gold_count)

        findViewById<AppCompatImageView>(R.id.iv_play).setOnClickListener(this)
        unableLayout = findViewById(R.id.ll_unable)
        timeView = findViewById(R.id.tv_time)

        updateBalanceViews(SharedPrefs.getUserPersonCenterInfo())
    }

    override fun showTitleBar(): Boolean {
        return false
    }

    private fun updateBalanceViews(centerBean: UserPersonCenterBean?) {
        // A null bean or user shows 0 for that balance.
        diamondCountView.text = (centerBean?.user?.balance_diamond ?: 0).toString()
        goldCountView.text = (centerBean?.user?.balance_gold ?: 0).toString()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.money_title -> finish()
            // Both balance tiles open the same top-up route.
            R.id.money_cl_diamond, R.id.money_cl_gold ->
                Router.navigateTo(this, "/top_up/top_up_activity")

            R.id.iv_play -> {
                // 20 plus a value in [0, 30), truncated, gives 20 to 49. For example, 0.999 × 30 =
                // 29.97, and 20 + 29.97 = 49.97 truncates to 49.
                goldReward = (20 + Math.random() * 30).toInt()

                //点击时 停止播放音乐
                MusicPlayer.controller.pause()

                loadRewardAd()
            }
        }
    }

    /**
     * Because the subscription is sticky, the last posted PersonCenterEvent is delivered when the
     * activity registers with EventBus. This refreshes the balances even if the event was posted
     * earlier.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onUpdatePersonInfoEvent(personCenterEvent: Events.PersonCenterEvent) {
        updateBalanceViews(personCenterEvent.personCenter)
    }

    //展示奖励弹窗
    private fun showRewardDialog(rewardNum: Int) {
        // Lazy creation keeps a single dialog instance. Its invite click pauses music and loads
        // another video, so videos can run back to back.
        if (rewardDialog == null) {
            rewardDialog = object : AwardDialog(this) {
                override fun onInviteClick() {
                    //点击时 停止播放音乐
                    MusicPlayer.controller.pause()

                    loadRewardAd()
                }
            }
        }

        rewardDialog?.showEarnedGold("$rewardNum")
    }

    //加载激励视频
    private fun loadRewardAd() {
        try {
            // num is captured by the callbacks for the dialog, and goldReward holds the same value
            // for the report made on completion.
            val num = (20 + Math.random() * 30).toInt().also { goldReward = it }
            // requireNonNull throws if no person-center info is cached. The catch below then shows
            // the failure toast and no video loads.
            RewardVideoLoader.getInstance(this).loadRewardVideo(this, "金币", num,
                Objects.requireNonNull<UserPersonCenterBean>(SharedPrefs.getUserPersonCenterInfo()).getUser().id.toString() + "", object : RewardCallback {
                    override fun onError(msg: String) {
                        ToastUtils.showShort("抱歉~ 失败了")
                    }

                    override fun onReward(amount: Int) {
                        //展示奖励弹窗
                        showRewardDialog(num)
                    }

                    override fun complete() {
                        // Music resumes only if SharedPrefs records it as playing. The report is
                        // sent on completion whether or not the music resumes.
                        if (SharedPrefs.isPlaying()){
                            MusicPlayer.controller.play()
                        }
                        reportGoldReward()
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.showShort("抱歉~ 失败了")
        }
    }

    //奖励发放接口
    private fun reportGoldReward() {
        // Sends the current goldReward as a string under the "gold" type.
        ApiService.claimReward(
            "gold",  //金币奖励
            goldReward.toString(),
            ClaimRewardCallback()
        )
    }
}
