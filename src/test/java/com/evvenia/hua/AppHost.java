package com.evvenia.hua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evvenia.common.bean.UserLoginInfoBean;
import com.evvenia.common.http.bean.BaseResponse;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.http.ApiCallback;
import app.http.ApiClient;
import app.http.ApiService;
import app.util.SharedPrefs;
import backend.DressServer;

/**
 * The host's part that Robolectric leaves to us: the stand-in server on 127.0.0.1 (a free port, else base_url's 8080),
 * media the player can open, time passing on the main looper while the network answers, and
 * pictures of screens.
 */
public final class AppHost {

    private AppHost() {
    }

    /**
     * Resets the app-process state first, then binds the server to the port ApiUrls.host names.
     * The probed port is not used directly, because a host loaded by an earlier test in this JVM
     * keeps that test's port.
     */
    public static DressServer startServer() throws Exception {
        newProcess();
        // ApiUrls reads the base url once: the first test of this JVM points it at a free port
        // through the stored service url, so that test runs on this machine don't share a port.
        try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
            // The probe socket closes before DressServer binds, so the port is free but not held.
            // Another process could take it in between, and the retry loop below waits that out.
            SharedPrefs.setServiceUrl("http://127.0.0.1:" + free.getLocalPort() + "/");
        }
        int port = java.net.URI.create(app.http.ApiUrls.host).getPort();
        for (int i = 0; ; i++) { // if ApiUrls was loaded earlier on base_url, another run may hold it
            try {
                return DressServer.start(port);
            } catch (java.io.UncheckedIOException e) {
                // 600 retries of 500 ms each is about five minutes. After that the last bind
                // failure is rethrown.
                if (i == 600) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    /**
     * What a new app process gives: ARouter set up for this test's application (its one-time init
     * otherwise keeps the first test's), FileProvider's roots read afresh, and media the player can
     * open (Robolectric's MediaPlayer opens nothing it has no media info for; the music is a day long,
     * so that its looping schedules nothing within a run).
     */
    public static void newProcess() throws Exception {
        // Reflection on private static fields: if a library renames one, getDeclaredField throws
        // NoSuchFieldException here, in every test that calls this.
        Field hasInit = ARouter.class.getDeclaredField("hasInit");
        hasInit.setAccessible(true);
        hasInit.setBoolean(null, false);
        ARouter.init(RuntimeEnvironment.getApplication());
        Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache"); // the last test's folders
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day, which still fits an int. The second
        // argument, 0, means the media prepares without delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(24 * 60 * 60 * 1000, 0));
    }

    /**
     * Runs the main looper for about two seconds of app time, letting the network answer meanwhile;
     * longer while the app's requests are still running (a busy machine answers late).
     */
    public static void settle() throws InterruptedException {
        okhttp3.Dispatcher requests = ApiClient.getInstance().client.dispatcher();
        // && binds tighter than ||. The loop always runs 20 rounds (2 s of looper time) and
        // carries on while calls are running, up to 300 rounds: 30 s of looper time and about 12 s
        // of real time.
        for (int i = 0; i < 20 || requests.runningCallsCount() > 0 && i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // idleFor only moves the looper's clock. The real sleep gives OkHttp's threads
            // wall-clock time to answer.
            Thread.sleep(40);
        }
        shadowOf(Looper.getMainLooper()).idle(); // the answers that came in meanwhile
    }

    /**
     * Stops the server once the app's requests have answered, and runs their answers (and the
     * toasts of their errors) on the main looper within this test: an answer posted later would run
     * while the next test sets up, before its application exists.
     */
    public static void stop(DressServer server) throws InterruptedException {
        okhttp3.Dispatcher requests = ApiClient.getInstance().client.dispatcher();
        // Waits for running and queued calls, up to 300 × 40 ms, about 12 s. Then the server stops
        // regardless, and the idle below runs whatever error callbacks that causes.
        for (int i = 0; i < 300 && requests.runningCallsCount() + requests.queuedCallsCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
        }
        server.stop();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest toast: ToastUtils posts it to the main looper. */
    public static String toast() {
        // Idle first so a toast posted by the last click is already shown.
        shadowOf(Looper.getMainLooper()).idle();
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /**
     * Logs phone in as LoginActivity does: ApiService.sendSmsCode, then ApiService.login with the code
     * the server answered, so that CookieUtils saves the session cookie from the login answer.
     */
    public static void login(String phone) throws Exception {
        // One-element arrays let the anonymous callbacks hand their results back to this method.
        Integer[] code = new Integer[1];
        ApiService.sendSmsCode(phone, new ApiCallback<BaseResponse<Integer>>() {
            @Override
            public void onSuccess(BaseResponse<Integer> response) {
                code[0] = response.getData();
            }

            @Override
            public void onError(BaseResponse response) {
                throw new AssertionError("sms code: " + response);
            }
        });
        // If no code arrives, String.valueOf(code[0]) sends the text "null" as the code, and the
        // login below is expected to fail.
        for (int i = 0; i < 30 && code[0] == null; i++) { // a busy machine may answer late
            settle();
        }
        boolean[] done = new boolean[1];
        ApiService.login(phone, "1", String.valueOf(code[0]), "", new ApiCallback<BaseResponse<UserLoginInfoBean>>() {
            @Override
            public void onSuccess(BaseResponse<UserLoginInfoBean> response) {
                done[0] = true;
                SharedPrefs.setLogin(true); // as LoginActivity.completeLogin marks it
            }

            @Override
            public void onError(BaseResponse response) {
                throw new AssertionError("login: " + response);
            }
        });
        for (int i = 0; i < 30 && !done[0]; i++) {
            settle();
        }
        if (!done[0]) {
            throw new AssertionError("login of " + phone + " got no answer");
        }
    }

    /**
     * Draws the decor view at its laid-out size. A view not yet laid out has width or height 0,
     * and Bitmap.createBitmap throws IllegalArgumentException for that. The path is relative to
     * the working directory.
     */
    public static File shot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
