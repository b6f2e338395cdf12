/*
 * Shows a Flutter screen inside an ordinary themed activity. It reuses the cached engine or starts
 * a new one at the game-challenge route. Then it attaches a FlutterView and registers a handler on
 * the game channel. Dart can ask that handler to open the dress-up screen or to close this
 * activity, and the session cookie is pushed to Dart. Each lifecycle callback is forwarded to the
 * engine. onDestroy clears the handler and destroys the engine only if it did not come from the
 * cache.
 */
package com.evvenia.flutter_support;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evvenia.common.BaseThemeActivity;

import app.base.AppConstants;
import app.util.Logger;
import app.util.SharedPrefs;
import e.e.d.w.route.RoutePaths;
import e.e.d.w.route.Router;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 游戏挑战界面
 */
@Route(path = RoutePaths.FLUTTER_GAME_CHALLENGE_ACTIVITY)
public class GameChallengeActivity extends BaseThemeActivity {
    public static final String TAG = "aaaaa" + GameChallengeActivity.class.getSimpleName();

    /**
     * Set in initFlutterEngine. Every later method dereferences it without a null check, so
     * initFlutterEngine has to run first.
     */
    public FlutterEngine flutterEngine;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The engine must exist before the view attaches to it and before the channel is built on
        // its executor.
        initFlutterEngine();
        FlutterView flutterView = new FlutterView(this);
        setContentView(flutterView);
        flutterView.attachToFlutterEngine(flutterEngine);
        // Runs on every onCreate. A cached engine therefore gets a new handler that points at the
        // current activity.
        setupMethodChannel();
    }

    private void initFlutterEngine() {
        // A cached engine is used as it is. Its route and entrypoint are left alone, because its
        // Dart code is already running.
        flutterEngine = FlutterEngineCache.getInstance().get(AppConstants.FLUTTER_ENGINE_ID);
        // Only a new engine gets an initial route. The route is set before the entrypoint runs,
        // because Dart reads it at startup.
        if (flutterEngine == null) {
            //创建FlutterEngine
            flutterEngine = new FlutterEngine(this);
            //设置route
            flutterEngine.getNavigationChannel().setInitialRoute(AppConstants.GAME_CHALLENGE_ROUTE);
            //设置main入口函数
            flutterEngine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
        }
    }

    private void setupMethodChannel() {
        // Handlers are keyed by channel name on the executor, so onDestroy's new channel with the
        // same name replaces this handler.
        MethodChannel methodChannel = new MethodChannel(flutterEngine.getDartExecutor(), AppConstants.GAME_CHANNEL_NAME);
        methodChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(@NotNull MethodCall methodCall, @NotNull MethodChannel.Result result) {
                if (methodCall.method.equals(AppConstants.OPEN_DRESS_UP_ACTION)) {
                    //从flutter获取信息
                    Integer id = methodCall.argument("id");
                    Integer reward_num = methodCall.argument("reward_num");
                    Bundle bundle = new Bundle();
                    // A missing argument becomes -1 in the bundle rather than null.
                    bundle.putInt("id", id == null ? -1 : id);
                    bundle.putInt("reward_num", reward_num == null ? -1 : reward_num);
                    // Dart gets 0 back once the route has been opened.
                    Router.openRoute(RoutePaths.DRESS_UP_ACTIVITY, bundle);
                    result.success(0);
                } else if (methodCall.method.equals(AppConstants.CLOSE_FLUTTER_VIEW_ACTION)) {
                    finish();
                    result.success(0);
                } else {
                    // Unknown method names are reported back to Dart as not implemented.
                    result.notImplemented();
                }
            }
        });

        Map<String, String> arguments = new HashMap<>();
        // The cookie goes to Dart under the key "SessionCookie". The replies are only logged.
        arguments.put("SessionCookie", SharedPrefs.getServiceCookie());
        methodChannel.invokeMethod("saveSharedPreferences", arguments, new MethodChannel.Result() {
            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                Logger.debug(TAG, "errorCode:" + errorCode + " errorMsg:" + errorMessage + " errorDetail:" + (String) errorDetails);
            }

            @Override
            public void success(Object result) {
                Logger.debug(TAG, (String) result);
            }

            @Override
            public void notImplemented() {
                Logger.debug(TAG, "notImplemented");
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause maps to inactive, onResume to resumed and onStop to paused.
        flutterEngine.getLifecycleChannel().appIsInactive();
    }

    @Override
    public void onResume() {
        super.onResume();
        flutterEngine.getLifecycleChannel().appIsResumed();
    }

    @Override
    public void onStop() {
        super.onStop();
        flutterEngine.getLifecycleChannel().appIsPaused();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The channel's handler holds this activity; an engine created here served it alone.
        new MethodChannel(flutterEngine.getDartExecutor(), AppConstants.GAME_CHANNEL_NAME).setMethodCallHandler(null);
        // Compares against the cached instance. If nothing is cached, get returns null, so an
        // engine created here never matches and is destroyed.
        if (flutterEngine != FlutterEngineCache.getInstance().get(AppConstants.FLUTTER_ENGINE_ID)) {
            flutterEngine.destroy();
        }
    }
}
