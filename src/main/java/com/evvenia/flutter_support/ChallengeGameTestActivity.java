/*
 * Runs a Flutter screen, reached through the router, that answers calls from Dart over one method
 * channel. After the generated plugins are registered, "envType" replies "2". "toast" shows the
 * "msg" argument as a short toast and replies with a string. Any other method name gets an error
 * with code "404".
 */
package com.evvenia.flutter_support;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;

import e.e.d.w.route.RoutePaths;
import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

@Route(path = RoutePaths.FLUTTER_CHALLENGE_GAME_ACTIVITY)
public class ChallengeGameTestActivity extends FlutterActivity {

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        // Plugins are registered on this engine before the channel handler is set, so both are
        // ready when Dart starts making calls.
        GeneratedPluginRegistrant.registerWith(flutterEngine);

        // The Dart side must use this exact channel name, or its calls get no reply.
        new MethodChannel(flutterEngine.getDartExecutor(), "com.cc.flutter.native").setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
                // Every incoming call is printed to standard output before it is handled.
                System.out.println("MethodChannel call.method:" + call.method
                        + "  call arguments:" + call.arguments);
                switch (call.method) {
                    case "envType":
                        result.success("2");
                        break;
                    case "toast":
                        String msg = call.argument("msg");
                        Toast.makeText(ChallengeGameTestActivity.this, msg, Toast.LENGTH_SHORT).show();
                        result.success("成功啦");
                        break;
                    default:
                        // The error details are null; the message includes the method name that
                        // was not matched.
                        result.error("404", "未匹配到对应的方法" + call.method, null);
                        break;
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Setup happens in configureFlutterEngine, which FlutterActivity calls during its own
        // creation.
        super.onCreate(savedInstanceState);

    }
}
