/*
 * Final account-cancellation step: it shows the stored mobile number, requests an SMS code for it,
 * and then submits that number with the typed code to delete the account. The activity is its own
 * listener for clicks, countdown ticks and finish, and text changes. The countdown starts only
 * after the code request succeeds, and the commit button is enabled only while the code field
 * holds exactly 6 characters. On success the session is cleared, the main route is opened and a
 * CountEvent(0) is posted.
 */
package com.evvenia.setting

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.http.ApiCallback
import app.http.ApiService
import app.model.Events
import app.dialog.DialogHelper
import app.util.AppContextUtils
import app.util.Logger
import app.util.SharedPrefs
import app.util.ToastUtils
import e.e.d.w.route.Router
import com.alibaba.android.arouter.facade.annotation.Route
import com.evvenia.common.BaseActivity
import com.evvenia.common.http.bean.BaseResponse
import com.evvenia.common.widget.CountDownView
import com.evvenia.common.widget.edit_view.VerifyCodeEditText
import org.greenrobot.eventbus.EventBus

@Route(path = "/setting/CancelAccountThirdActivity")
class CancelAccountThirdActivity : BaseActivity(), View.OnClickListener,
    CountDownView.TickListener, CountDownView.FinishListener, TextWatcher {

    private val tag = "aaaaa${CancelAccountThirdActivity::class.java.simpleName}"
    /**
     * These views are looked up in initViews and stay null until initData runs, so every later use
     * goes through ?. calls.
     */
    private var phoneView: AppCompatTextView? = null
    private var codeEditText: VerifyCodeEditText? = null
    private var countDownView: CountDownView? = null
    private var commitButton: AppCompatTextView? = null
    override fun getLayoutId(): Int = R.layout.dress_setting_activity_cancel_account_third
    override fun showTitleBar(): Boolean = true
    override fun initData(savedInstanceState: Bundle?) {
        initViews()
    }

    private fun initViews() {
        with(titleBar.titleBarTitleTextView) {
            text = "注销账户"
        }
        phoneView = findViewById(R.id.tv_phone)
        codeEditText = findViewById(R.id.et_code)
        countDownView = findViewById(R.id.get_code)
        commitButton = findViewById(R.id.commit)
        // The number comes from the cached profile's user.mobile, and both requests later read it
        // back from this view's text, so they send whatever the view shows.
        phoneView?.let {
            SharedPrefs.getUserPersonCenterInfo().let { bean ->
                with(bean.user) {
                    it.text = mobile.toString()
                }
            }
        }
        countDownView?.setOnClickListener(this)
        commitButton?.setOnClickListener(this)
        countDownView?.setTickChangeListener(this)
        countDownView?.setTickFinishListener(this)
        codeEditText?.addTextChangedListener(this)
    }

    override fun onClick(v: View?) {
        // Only get_code and commit register this listener, so any other id matches no branch and
        // does nothing.
        when (v!!.id) {
            R.id.get_code -> {
                requestVerifyCode()
            }

            R.id.commit -> {
                submitCancellation()
            }
        }
    }

    /**
     * The loading dialog is dismissed in both callbacks; the countdown starts only on success, so
     * after a failed send no countdown is running.
     */
    private fun requestVerifyCode() {
        DialogHelper.showLoadingDialog(this)
        ApiService.sendSmsCode(phoneView?.text.toString(), object :
            ApiCallback<BaseResponse<Int>>() {
            override fun onSuccess(resultBean: BaseResponse<Int>) {
                DialogHelper.dismissLoading()
                countDownView?.start()
            }

            override fun onError(resultBean: BaseResponse<*>) {
                DialogHelper.dismissLoading()
                ToastUtils.showShort("failed = $resultBean")
            }
        })
    }

    /**
     * Input checks run before any dialog or request: first null or empty text, then fewer than 6
     * characters, each with its own toast and early return. For example, "1234" fails the second
     * check, while "123456" passes and is sent.
     */
    private fun submitCancellation() {
        if (codeEditText?.text == null
            || TextUtils.isEmpty(codeEditText?.text.toString())
        ) {
            ToastUtils.showShort("验证码不能为空")
            return
        }
        if (codeEditText?.text.toString().length < 6) {
            ToastUtils.showShort("验证码不足6位")
            return
        }
        DialogHelper.showLoadingDialog(this)
        ApiService.deleteUser(
            phoneView?.text.toString(),
            codeEditText?.text.toString(),
            object : ApiCallback<BaseResponse<String>>() {
                override fun onSuccess(resultBean: BaseResponse<String>?) {
                    DialogHelper.dismissLoading()
                    Logger.debug(tag, "注销成功")
                    ToastUtils.showShort("注销成功")
                    // The session is cleared before navigating, so the stored user data is already
                    // gone when the main route opens; CountEvent(0) goes to any EventBus
                    // subscriber.
                    SharedPrefs.clearUserSession()
                    Router.navigateTo(this@CancelAccountThirdActivity, "/app/main")
                    EventBus.getDefault()
                        .post(Events.CountEvent(0))
                }

                override fun onError(resultBean: BaseResponse<*>?) {
                    DialogHelper.dismissLoading()
                    ToastUtils.showShort("failed = $resultBean")
                }
            })
    }

    /**
     * CountDownView passes the remaining seconds; for example, 42 shows "(42)重新获取" in color_999999
     * until onFinish restores the plain label and the other color.
     */
    override fun onTick(seconds: Long) {
        countDownView?.text = "(${seconds})重新获取"
        countDownView?.setTextColor(AppContextUtils.getColorCompat(R.color.color_999999))
    }


    override fun onFinish() {
        countDownView?.text = "重新获取"
        countDownView?.setTextColor(AppContextUtils.getColorCompat(R.color.color_FF3098))
    }


    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown that requestVerifyCode may have started.
        countDownView?.stop()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Enablement is recomputed on every edit: a length of 5 or 7 disables the button and exactly 6
     * enables it, while submitCancellation still re-checks the length on tap.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        commitButton?.isEnabled = codeEditText?.length() == 6
    }

    override fun afterTextChanged(s: Editable?) {

    }
}
