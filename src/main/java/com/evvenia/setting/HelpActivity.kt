/*
 * Help and customer-service screen: it sets the title and shows one fixed drawable, with the
 * view's height derived from the screen width.
 */
package com.evvenia.setting

import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.AppContextUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.evvenia.common.BaseActivity

@Route(path = "/setting/HelpActivity")
class HelpActivity : BaseActivity() {
    private val tag = "aaaaa${HelpActivity::class.java.simpleName}"
    private fun initViews() {
        with(titleBar.titleBarTitleTextView) {
            text = "帮助与客服"
        }

        with(findViewById<AppCompatImageView>(R.id.iv_help)) {
            // Height is the screen width times a fixed factor, truncated by toInt; for example, a
            // 1000 px wide screen gives 3007 px. Reassigning layoutParams makes the view apply the
            // changed height.
            with(layoutParams as ConstraintLayout.LayoutParams) {
                height = (AppContextUtils.getScreenWidth() * 3.0074074F).toInt()
                layoutParams = this
            }
            setImageResource(R.drawable.ic_common_help)
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.dress_setting_activity_help
    }

    override fun showTitleBar(): Boolean {
        return true
    }

    override fun initData(savedInstanceState: Bundle?) {
        initViews()
    }
}
