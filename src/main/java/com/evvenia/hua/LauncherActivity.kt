/*
 * Entry screen that starts a prop-list fetch and, one second later, leaves for either the main
 * route or SplashActivity, depending on HostApplication.skipSplash. The fetch is not awaited: its
 * callback stores the list and starts downloads whether or not this screen is still open by then.
 */
package com.evvenia.hua

import android.content.Intent
import android.os.Bundle
import app.base.AppConstants
import app.http.ApiCallback
import app.http.ApiService
import app.util.DressResourceDownloader
import app.util.Logger
import app.util.SharedPrefs
import e.e.d.w.route.RoutePaths
import e.e.d.w.route.Router
import com.evvenia.common.BaseActivity
import com.evvenia.common.bean.ResDressBean
import com.evvenia.common.http.bean.BaseResponse

class LauncherActivity : BaseActivity() {
    private val tag = "aaaaa${LauncherActivity::class.java.simpleName}"
    override fun getLayoutId(): Int {
        return R.layout.activity_launcher
    }

    override fun showTitleBar(): Boolean {
        return false
    }

    /**
     * The 1000 ms delay is fixed and does not wait for requestDressList to finish; finish() runs
     * on both branches, so this screen is not left on the back stack.
     */
    override fun initData(savedInstanceState: Bundle?) {
        requestDressList()
        AppConstants.MAIN_HANDLER.postDelayed({
            if (HostApplication.skipSplash) {
                Router.navigateTo(this@LauncherActivity, RoutePaths.APP_MAIN)
            } else {
                startActivity(Intent(this@LauncherActivity, SplashActivity::class.java))
            }
            finish()
        }, 1000L)
    }

    private fun requestDressList() {
        // On success the list is cached before downloads start, so both get the same
        // resultBean.data; a failure is only logged, and navigation goes ahead either way.
        ApiService.getPropList(object : ApiCallback<BaseResponse<List<ResDressBean>>>() {
            override fun onError(resultBean: BaseResponse<*>?) {
                Logger.debug(tag, "获取道具失败")
            }

            override fun onSuccess(resultBean: BaseResponse<List<ResDressBean>>) {
                SharedPrefs.setResDress(resultBean.data)
                //启动道具下载
                DressResourceDownloader.downloadDressResources(resultBean.data)
            }
        })
    }
}
