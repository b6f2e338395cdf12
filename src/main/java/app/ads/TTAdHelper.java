/*
 * Initialises the ad SDK once with a fixed configuration and hands out its manager. The sInit flag
 * gates both steps: init runs the SDK setup only on the first call, and getAdManager refuses to
 * work until that has happened.
 */
package app.ads;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import app.ads.ids.AdIds;

public class TTAdHelper {
    /**
     * Set only after TTAdSdk.init returns and never reset, so later init calls do nothing.
     */
    public static boolean sInit;

    public static TTAdConfig buildTTAdConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId(AdIds.APP_ID)
                .useTextureView(true) //使用TextureView控件播放视频
                .appName("APP测试媒体")
                .titleBarTheme(1)   //落地页主题
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(false) //是否在锁屏场景支持展示广告落地页
                .debug(true) //调试模式
                .directDownloadNetworkType(4, 3)  //允许直接下载的网络状态集合
                .supportMultiProcess(true)  //是否支持多进程
                .needClearTaskReset()
                .build();
    }

    public static void init(Context context) {
        if (!sInit) {
            TTAdSdk.init(context, buildTTAdConfig(context));
            sInit = true;
        }
    }

    public static TTAdManager getAdManager() {
        if (!sInit) {
            // Thrown for any call made before init, including the one in RewardVideoLoader's
            // constructor.
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    public static void initAds(Context context) {
        TTAdHelper.init(context);
    }
}
