package com.evvenia.flutter_support;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;

import f.a.e.a.l_2;
import f.a.e.a.m_2;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.plugins.GeneratedPluginRegistrant;

@Route(path = "/flutter_support/ChallengeGameActivity")
public class ChallengeGameTestActivity extends FlutterActivity {

    @Override
    public void f(@NonNull f.a.d.b.a flutterEngine) {
        super.f(flutterEngine);
        GeneratedPluginRegistrant.registerWith(flutterEngine);

        // The channel name must match the one the Dart side uses, or calls never arrive here.
        new m_2(flutterEngine.j(), "com.cc.flutter.native").f(new m_2.c_2() {
            @Override
            public void a(@NonNull l_2 call, @NonNull m_2.d_2 result) {
                System.out.println("MethodChannel call.method:" + call.a
                        + "  call arguments:" + call.b);
                switch (call.a) {
                    case "envType":
                        // Returned as a string, not an int; the Dart side receives it as a String.
                        result.b("2");
                        break;
                    case "toast":
                        // A missing "msg" argument gives null here, so the toast is shown with
                        // null text.
                        String msg = (String) call.a("msg");
                        Toast.makeText(ChallengeGameTestActivity.this, msg, Toast.LENGTH_SHORT).show();
                        result.b("成功啦");
                        break;
                    default:
                        // Unknown methods answer with error code "404" and the method name,
                        // instead of notImplemented.
                        result.a("404", "未匹配到对应的方法" + call.a, null);
                        break;
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
