package com.evvenia.flutter_support;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evvenia.common.BaseThemeActivity;

import app.util.Logger;
import app.util.SharedPrefs;
import e.e.d.w.route.Router;

import f.a.e.a.l_2;
import f.a.e.a.m_2;

import io.flutter.embedding.android.FlutterView;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 游戏挑战界面
 */
@Route(path = "/flutter_support/GameChallengeActivity")
public class GameChallengeActivity extends BaseThemeActivity {
    public static final String TAG = "aaaaa" + GameChallengeActivity.class.getSimpleName();

    /**
     * Engine is either reused from the cache or created here; the lifecycle calls below all assume
     * it is non-null after onCreate.
     */
    public f.a.d.b.a flutterEngine;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFlutterEngine();
        FlutterView flutterView = new FlutterView(this);
        setContentView(flutterView);
        // The view is attached after setContentView so it renders the engine chosen above.
        flutterView.f(flutterEngine);
        setupMethodChannel();
    }

    private void initFlutterEngine() {
        // A cached engine keeps its own entrypoint and route, so both are set only when a new
        // engine is created here.
        flutterEngine = f.a.d.b.b.c().b("flutter_app_engine_id");
        if (flutterEngine == null) {
            //创建FlutterEngine
            flutterEngine = new f.a.d.b.a(this);
            //设置main入口函数
            flutterEngine.j().h(f.a.d.b.e.a.c_2.a());
            //设置route
            flutterEngine.n().c("/game/challenge");
        }
    }

    private void setupMethodChannel() {
        m_2 methodChannel = new m_2(flutterEngine.j(), "game.challenge.channel.name");
        methodChannel.f(new m_2.c_2() {
            @Override
            public void a(@NotNull l_2 methodCall, @NotNull m_2.d_2 result) {
                if (methodCall.a.equals("openSyviNexActivity")) {
                    //从flutter获取信息
                    Integer id = methodCall.a("id");
                    // Flutter numbers arrive as Integer and may be absent; -1 below marks an
                    // argument that was not sent.
                    Integer reward_num = methodCall.a("reward_num");
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", id == null ? -1 : id);
                    bundle.putInt("reward_num", reward_num == null ? -1 : reward_num);
                    Router.openRoute("/dress_dress_up/dress_dress_up_activity", bundle);
                    result.b(0);
                } else if (methodCall.a.equals("closeFlutterView")) {
                    finish();
                    result.b(0);
                } else {
                    // Any method other than these two is answered with notImplemented so the Dart
                    // future completes.
                    result.c();
                }
            }
        });

        Map<String, String> arguments = new HashMap<>();
        arguments.put("SessionCookie", SharedPrefs.getServiceCookie());
        // Pushes the session cookie to Flutter on every open; the reply callbacks only log the
        // outcome.
        methodChannel.d("saveSharedPreferences", arguments, new m_2.d_2() {
            @Override
            public void a(String errorCode, String errorMessage, Object errorDetails) {
                // The details are cast to String, so a non-string payload throws here.
                Logger.debug(TAG, "errorCode:" + errorCode + " errorMsg:" + errorMessage + " errorDetail:" + (String) errorDetails);
            }

            @Override
            public void b(Object result) {
                Logger.debug(TAG, (String) result);
            }

            @Override
            public void c() {
                Logger.debug(TAG, "notImplemented");
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause, resume and stop are forwarded to the engine so Flutter tracks this activity's
        // lifecycle.
        flutterEngine.l().b();
    }

    @Override
    public void onResume() {
        super.onResume();
        flutterEngine.l().d();
    }

    @Override
    public void onStop() {
        super.onStop();
        flutterEngine.l().c();
    }
}
