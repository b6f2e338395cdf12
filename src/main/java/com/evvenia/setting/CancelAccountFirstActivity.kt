/*
 * First of three account-cancellation screens: a titled page whose confirm text, when tapped,
 * routes to the second step by its path string.
 */
package com.evvenia.setting

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import e.e.d.w.route.Router
import com.alibaba.android.arouter.facade.annotation.Route
import com.evvenia.common.BaseActivity

@Route(path = "/setting/CancelAccountFirstActivity")
class CancelAccountFirstActivity : BaseActivity(), View.OnClickListener {
    private val tag = "aaaaa${CancelAccountFirstActivity::class.java.simpleName}"
    private fun initViews() {
        with(titleBar.titleBarTitleTextView) {
            text = "注销账户"
        }
        findViewById<AppCompatTextView>(R.id.tv_confirm).setOnClickListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.dress_setting_activity_cancel_account_first
    }

    override fun initData(savedInstanceState: Bundle?) {
        initViews()
    }

    /**
     * v is not checked because tv_confirm is the only view given this listener; no finish() is
     * called here, so this screen is not closed by the tap.
     */
    override fun onClick(v: View?) {
        Router.navigateTo(this, "/setting/CancelAccountSecondActivity")
    }

    override fun showTitleBar(): Boolean {
        return true
    }
}
