package app.base;

import app.ads.TTAdHelper;
import app.util.AppContextUtils;
import app.util.Logger;
import e.e.d.w.media.MusicPlayer;

public class DressApplication extends MainApplication {

    private void initFlutter() {
        // The engine is cached under FLUTTER_ENGINE_ID so later screens can reuse it. The initial
        // route is set after caching.
        f.a.d.b.a flutterHost = new f.a.d.b.a(this);
        flutterHost.j().h(f.a.d.b.e.a.c_2.a());
        f.a.d.b.b.c().d(AppConstants.FLUTTER_ENGINE_ID, flutterHost);

        flutterHost.n().c(AppConstants.GAME_CHALLENGE_ROUTE);
    }

    private void initCrashReporter() {
        e.a.a.a.e.a.j(this);
    }


    private void initLifecycleMonitor() {
        // Registering here, before the other initialisations, means the first activity start is
        // counted.
        new AppForegroundMonitor().register(this, new AppForegroundMonitor.ForegroundListener() {

            @Override
            public void onForeground() {
                Logger.debug("DressApplication", "onFront");
                // Only the background call is guarded. An exception here propagates out of the
                // lifecycle callback.
                MusicPlayer.controller.onAppForeground();
            }

            @Override
            public void onBackground() {
                Logger.debug("DressApplication", "onBack");
                try{
                    MusicPlayer.controller.onAppBackground();
                }catch (Exception e){
                    Logger.debug("DressApplication", "onBack  Exception ");
                     e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initLifecycleMonitor();
        // This must run before anything reads AppConstants.FILES_COMMON_DIR, because that field
        // needs the application.
        AppContextUtils.setApplication(this);
        initCrashReporter();
        TTAdHelper.initAds(this);
        initFlutter();
    }
}
