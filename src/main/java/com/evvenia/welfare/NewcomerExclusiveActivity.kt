/*
 * Shows a newcomer gift page and takes payment for it through WeChat or Alipay. initData binds the
 * views, then has Glide decode a bundled background bitmap. The image view is resized to the
 * screen width with the bitmap's aspect ratio, and the commit layout is revealed only after that.
 * Tapping the commit image opens a RechargeDialog, and the chosen pay type leads to an
 * ApiService.payTopUp request. The server payload goes to PayManager with this activity as the
 * callback, and a successful payment posts two EventBus events.
 */
package com.evvenia.welfare

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.evvenia.common.BaseActivity
import com.evvenia.common.bean.WeiXinPayBean
import com.evvenia.common.http.bean.BaseResponse
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import app.http.ApiCallback
import app.http.ApiService
import app.model.Events
import app.dialog.DialogHelper
import app.dialog.RechargeDialog
import app.util.AppContextUtils
import app.util.GsonUtils
import app.util.ToastUtils
import app.core.pay.manager.PayManager
import org.greenrobot.eventbus.EventBus

/**
 * 新人专属页面
 */
@Route(path = "/welfare/NewcomerExclusiveActivity")
class NewcomerExclusiveActivity : BaseActivity(), View.OnClickListener, PayManager.PayCallback {

    /** 底部提交按钮容器 */
    private lateinit var commitLayout: ConstraintLayout

    /**
     * Full-width background image whose height is set in code once the bitmap has loaded.
     */
    private lateinit var bgImage: AppCompatImageView

    private lateinit var ivCommit: AppCompatImageView

    override fun getLayoutId(): Int {
        return R.layout.dress_welfare_activity_newcomer_exclusive
    }

    /**
     * initViews must run first: the Glide target reads the lateinit bgImage and commitLayout,
     * which would throw if they were not yet assigned.
     */
    override fun initData(savedInstanceState: Bundle?) {
        initViews()
        loadBackgroundImage()
    }

    override fun showTitleBar(): Boolean {
        return true
    }

    /**
     * 加载背景图片
     */
    private fun loadBackgroundImage() {
        // The target receives the decoded bitmap, so the view height can be computed from the
        // bitmap's real dimensions before it is displayed.
        val target: SimpleTarget<Bitmap> = object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                // An exception during resizing only prints a stack trace, and the commit layout
                // then keeps its current visibility.
                try {
                    val layoutParams = bgImage.layoutParams
                    if (null != layoutParams) {
                        // The height keeps the bitmap's aspect ratio at screen width. The 1.0f
                        // forces float division: with width 1080 and bitmap 750x1334, the ratio is
                        // about 1.7787 and the height 1920. Integer division would give a ratio of
                        // 1 and a height of 1080.
                        layoutParams.height =
                            (AppContextUtils.getScreenWidth() * (resource.height / (resource.width * 1.0f))).toInt()
                        bgImage.layoutParams = layoutParams
                    }
                    bgImage.setImageBitmap(resource)
                    // The commit area is shown only here, after the background is in place.
                    commitLayout.visibility = View.VISIBLE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }

        // Glide.with(this) ties the request to this activity's lifecycle.
        Glide.with(this)
            .asBitmap()
            .load(R.drawable.ic_common_newcomer_bg)
            .into(target)
    }

    private fun initViews() {
        // 设置标题
        titleBar.titleBarTitleTextView.text = "新人大礼包"

        commitLayout = findViewById(R.id.cl_commit)
        bgImage = findViewById(R.id.iv_bg)
        ivCommit = findViewById(R.id.iv_commit)

        ivCommit.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_commit -> {
                showPayTypeDialog()

            }
        }
    }

    private fun showPayTypeDialog() {
        val dialog =
            object : RechargeDialog(this) {
                // The dialog is closed before the payment request starts, so the loading dialog
                // does not stack on top of it.
                override fun onPayTypeSelected(type: RechargeDialog.PayType) {
                    this.dismiss()


                    // Types are matched by substring, with WeChat checked first. A type that
                    // matches neither name starts no request.
                    if (type.typeName.contains(RechargeDialog.PayType.WeChat.typeName)) {

                        requestWeChatPay()
                    } else if (type.typeName.contains(RechargeDialog.PayType.AliPay.typeName)) {
                        requestAliPay()
                    }
                }
            }

        // setBalance is the only call made on the dialog here, with an empty first value and
        // "1.99".
        dialog.setBalance("", "1.99")
    }

    private fun requestAliPay() {
        // The loading dialog is shown before the request and dismissed in both onSuccess and
        // onError.
        DialogHelper.showLoadingDialog(this)
        ApiService.payTopUp(
            "ali",
            object : ApiCallback<BaseResponse<String>>() {
                override fun onSuccess(result: BaseResponse<String>) {
                    DialogHelper.dismissLoading()

                    val data = result.data
                    // For Alipay the response data is already a string and is passed to PayManager
                    // unchanged.
                    launchAliPay(data)
                }

                override fun onError(resultBean: BaseResponse<*>?) {
                    DialogHelper.dismissLoading()
                    // The toast shows the whole response object in string form.
                    ToastUtils.showShort("failed = $resultBean")
                }
            })
    }

    /**
     * 请求支付
     */
    private fun requestWeChatPay() {
        DialogHelper.showLoadingDialog(this)
        ApiService.payTopUp("weixin", object : ApiCallback<BaseResponse<WeiXinPayBean>>() {
            override fun onError(resultBean: BaseResponse<*>) {
                DialogHelper.dismissLoading()
                ToastUtils.showShort("failed = $resultBean")
            }

            override fun onSuccess(result: BaseResponse<WeiXinPayBean>) {
                DialogHelper.dismissLoading()
                // The WeChat data arrives as a WeiXinPayBean and is serialized back to JSON
                // because PayManager.pay takes a string.
                val info = GsonUtils.getGson().toJson(result.data)
                launchWxPay(info)
            }
        })
    }

    private fun launchWxPay(info: String) {
        // Passing this activity as the PayCallback routes the outcome to onPaySuccess, onPayFailed
        // or onPayCancel.
        PayManager.getInstance(this).pay(this, PayManager.PayType.WXPAY, info, this)
    }

    private fun launchAliPay(aliPayInfo: String) {
        PayManager.getInstance(this).pay(this, PayManager.PayType.ALIPAY, aliPayInfo, this)
    }

    override fun onPaySuccess() {
        ToastUtils.showShort("支付成功")

        // 发送新人大礼包支付成功事件
        EventBus.getDefault().post(Events.FlowerAddedEvent())
        EventBus.getDefault().post(Events.FlagEvent())

    }

    override fun onPayFailed(code: Int, msg: String) {
        ToastUtils.showShort("支付失败:$msg")
    }

    override fun onPayCancel() {
        ToastUtils.showShort("已取消")
    }
}
