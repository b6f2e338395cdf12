/*
 * Shows the user's level name and the day count since account creation, both taken from the cached
 * profile, and makes this activity the click listener for several task entries. Clicks are told
 * apart by view id, and only two of them lead anywhere, each through a Router.openRoute path
 * string.
 */
package com.evvenia.setting

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.evvenia.common.BaseActivity
import app.util.LevelUtils
import app.util.SharedPrefs
import app.util.TimeUtils
import e.e.d.w.route.Router

@Route(path = "/setting/MyGradeActivity")
class MyGradeActivity : BaseActivity(), View.OnClickListener {
    private val tag = "aaaaa${MyGradeActivity::class.java.simpleName}"
    private fun initViews() {
        with(titleBar.titleBarTitleTextView) {
            text = "我的等级"
        }
        val levelTextView = findViewById<AppCompatTextView>(R.id.tv_level)
        val dayTextView = findViewById<AppCompatTextView>(R.id.tv_day)
        // If the cached profile or its user is null, both text views keep their layout text. The
        // level is turned into a name by LevelUtils. The millis returned by
        // getMillisUntil(created_at) are negated before formatDays, so a value of minus N days is
        // passed on as N days.
        SharedPrefs.getUserPersonCenterInfo()?.user?.let { user ->
            levelTextView.text = getString(R.string.com_grade_level) + LevelUtils.getLevelName(user.level)
            dayTextView.text = getString(R.string.com_grade_day) + TimeUtils.formatDays(-TimeUtils.getMillisUntil(user.created_at))
        }
        val openContentTextView = findViewById<AppCompatTextView>(R.id.tv_content_open)
        // Five views share this activity as their click listener: tv_go_open, tv_go_invite,
        // tv_go_flower, tv_go_fill and iv_task_more.
        findViewById<AppCompatTextView>(R.id.tv_go_open).apply {
            setOnClickListener(this@MyGradeActivity)
        }
        val inviteContentTextView = findViewById<AppCompatTextView>(R.id.tv_content_invite)
        findViewById<AppCompatTextView>(R.id.tv_go_invite).apply {
            setOnClickListener(this@MyGradeActivity)
        }
        val inviteMoneyTextView = findViewById<AppCompatTextView>(R.id.tv_money_invite)
        findViewById<AppCompatTextView>(R.id.tv_go_flower).apply {
            setOnClickListener(this@MyGradeActivity)
        }
        val flowerMoneyTextView = findViewById<AppCompatTextView>(R.id.tv_money_flower)
        findViewById<AppCompatTextView>(R.id.tv_go_fill).apply {
            setOnClickListener(this@MyGradeActivity)
        }
        val fillMoneyTextView = findViewById<AppCompatTextView>(R.id.tv_money_fill)
        val moreTasksImageView = findViewById<AppCompatImageView>(R.id.iv_task_more).apply {
            setOnClickListener(this@MyGradeActivity)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dress_setting_activity_my_grade
    }

    override fun showTitleBar(): Boolean {
        return true
    }

    override fun initData(savedInstanceState: Bundle?) {
        initViews()
    }

    /**
     * Only tv_go_invite and tv_go_fill open a route; tv_go_open and tv_go_flower have empty
     * branches, and iv_task_more or a null view matches no branch, so those taps do nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_go_open -> {
            }

            R.id.tv_go_invite -> {
                Router.openRoute("/invite/invite_friend_activity")
            }

            R.id.tv_go_flower -> {
            }

            R.id.tv_go_fill -> {
                Router.openRoute("/top_up/top_up_activity")
            }
        }
    }
}
