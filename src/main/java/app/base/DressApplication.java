/*
 * Application subclass that sets up process-wide services when the app starts. It installs a
 * foreground monitor that pauses shared music playback on entering the background and resumes it
 * on return if playback was on. It then stores itself in AppContextUtils, initializes ARouter and
 * the ads helper, and starts a Flutter engine that it caches for reuse.
 * AppContextUtils.setApplication runs before the router, ads and Flutter setup, so code in those
 * steps can read the application from it.
 */
package app.base;

import com.alibaba.android.arouter.launcher.ARouter;

import app.ads.TTAdHelper;
import app.util.AppContextUtils;
import app.util.Logger;
import app.util.SharedPrefs;
import e.e.d.w.media.MusicPlayer;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

public class DressApplication extends MainApplication {

    private void initFlutter() {
        // The engine is cached under FLUTTER_ENGINE_ID so later screens can reuse it. The initial
        // route is set before the entrypoint runs, which is when Flutter reads it.
        FlutterEngine flutterEngine = new FlutterEngine(this);
        flutterEngine.getNavigationChannel().setInitialRoute(AppConstants.GAME_CHALLENGE_ROUTE);
        flutterEngine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
        FlutterEngineCache.getInstance().put(AppConstants.FLUTTER_ENGINE_ID, flutterEngine);
    }

    private void initRouter() {
        ARouter.init(this);
    }


    private void initLifecycleMonitor() {
        new AppForegroundMonitor().register(this, new AppForegroundMonitor.ForegroundListener() {

            @Override
            public void onForeground() {
                Logger.debug("DressApplication", "onFront");
                // Resuming depends on the saved playing flag, while pausing in onBackground is
                // unconditional. Music that the user had stopped therefore stays stopped on
                // return.
                if (SharedPrefs.isPlaying()) {
                    MusicPlayer.controller.play();
                }
            }

            @Override
            public void onBackground() {
                Logger.debug("DressApplication", "onBack");
                // Any exception from pause is caught and logged, so it does not escape from the
                // activity lifecycle callback.
                try{
                    MusicPlayer.controller.pause();
                }catch (Exception e){
                    Logger.debug("DressApplication", "onBack  Exception ");
                     e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onCreate() {
        // MainApplication's own setup runs first, before any of the steps below.
        super.onCreate();
        initLifecycleMonitor();
        AppContextUtils.setApplication(this);
        initRouter();
        TTAdHelper.initAds(this);
        initFlutter();
    }
}
