/*
 * Application subclass that, after the base class's own onCreate, starts the Umeng analytics SDK,
 * registers app credentials for the Weixin, Sina Weibo and QQ Zone sharing platforms, and
 * registers the device for push messages. Registration is asynchronous, and its callback only logs
 * the result.
 */
package app.base;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.socialize.PlatformConfig;

import app.locale.LocaleApplication;
import app.util.Logger;

public class MainApplication extends LocaleApplication {

    private void initSdk() {
        // 友盟统计
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE,
                "YOUR_UMENG_MESSAGE_SECRET");
        // SDK logging stays off, so Umeng's own diagnostics do not appear in logcat.
        UMConfigure.setLogEnabled(false);

        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "http://sns.whalecloud.com");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");


//register消息推送
        PushAgent mPushAgent = PushAgent.getInstance(this);
        // With false, push notifications are not shown while the app is in the foreground.
        mPushAgent.setNotificaitonOnForeground(false);
        //注册推送服务
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回deviceToken
                Logger.debug("注册成功：deviceToken：-------->  " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                // Both failure strings come from the push SDK and are logged unchanged.
                Logger.debug("注册失败：-------->  " + "s:" + s + ",s1:" + s1);
            }
        });
    }

    @Override
    public void onCreate() {
        // The base class setup must run before the SDKs are initialized.
        super.onCreate();
        initSdk();
    }

}
