/*
 * Drives the update flow end to end against a local server that is started before each test and
 * stopped after it. The server publishes an update, the main screen starts the tip activity, and
 * the tip's two-button dialog either downloads and installs the package or closes. Storage
 * permission is covered twice: through the rationale and settings dialogs, and through the
 * permission library's bridge activity. Other tests check that the saved language is applied when
 * an application starts, that the scheduler runs tasks by priority, and that the input filters and
 * the RSA helper work. openTip and started read from the application's shared queue of started
 * activity intents, and each read consumes one intent.
 */
package com.evvenia.common.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Base64;
import android.widget.EditText;
import android.text.InputFilter;

import androidx.appcompat.app.AlertDialog;

import com.evvenia.hua.AppHost;
import com.evvenia.hua.MainActivity;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import app.dialog.TwoButtonDialog;
import app.locale.LanguageKeys;
import app.locale.LocaleApplication;
import com.yanzhenjie.permission.bridge.BridgeActivity;

import backend.DressServer;
import backend.WelfareApi;
import demo.SchedulerDemo;
import e.e.d.w.crypto.RsaCipher;
import e.e.d.w.text.DigitInputFilter;
import e.e.d.w.text.IdCardInputFilter;
import permission.PermissionConstants;
import schedule.BaseTask;
import schedule.Priority;
import schedule.TaskScheduler;
import upgrade.FileDownloader;

/** The update check and the parts other code calls. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobsTest {
    private DressServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stop(server);
    }

    @Test
    public void updateDownloadsAndInstalls() throws Exception {
        // as on a device, the public Download folder lies under the external storage root
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Granting storage up front skips the permission dialogs, so the right button goes
        // straight to the download.
        shadowOf(app).grantPermissions(PermissionConstants.STORAGE);
        UpdateTipActivity tip = openTip();
        TwoButtonDialog dialog = (TwoButtonDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本", dialog.titleView.getText().toString());
        assertTrue(dialog.contentView.getText().toString().contains("新增套装"));
        List<Integer> progress = new ArrayList<>(); // as the tip's handler hears it
        // The downloader reports through a static handler. The wrapper records each progress value
        // and still forwards every message, so the tip's progress dialog and install step run as
        // usual.
        Handler tipHandler = FileDownloader.handler;
        FileDownloader.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == FileDownloader.MSG_PROGRESS) {
                    progress.add(msg.getData().getInt("progress"));
                }
                tipHandler.handleMessage(msg);
            }
        };
        dialog.rightView.performClick();
        AppHost.settle();
        // The field is static, so the tip's own handler is put back for any later test.
        FileDownloader.handler = tipHandler;
        // The first report must be below 100 and the last exactly 100, for example [37, 100], so
        // at least one report came before the end. The list text is the failure message.
        assertTrue(progress.toString(), progress.get(0) < 100 && progress.get(progress.size() - 1) == 100);
        assertEquals(100, tip.progressDialog.getProgress());
        // The install intent has no component, so it is found with started(null), and it carries
        // the Android package MIME type.
        Intent install = started(null);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded package is checked only by size: more than 6000 bytes.
        assertTrue(tip.updateInfo.apkFile().length() > 6000);
        assertTrue(tip.isFinishing());
    }

    @Test
    public void plainStartHasNoTipAndNotNowCloses() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.settle();
        // With no update published yet, a plain start opens no tip. openTip then publishes one and
        // starts again.
        assertNull(started(UpdateTipActivity.class));
        UpdateTipActivity tip = openTip();
        ((TwoButtonDialog) ShadowDialog.getLatestDialog()).leftView.performClick();
        assertTrue(tip.isFinishing());
    }

    @Test
    public void languageAppliedAtStart() {
        Locale system = app.getResources().getConfiguration().getLocales().get(0);
        assertEquals(system, locale(start()));   // nothing chosen: the system language stays
        // Storing English under the language key and creating a fresh application switches that
        // application's locale.
        app.getSharedPreferences(LanguageKeys.PREF_FILE_NAME, Context.MODE_PRIVATE).edit()
                .putInt(LanguageKeys.KEY_LANGUAGE_SELECT, LanguageKeys.LANGUAGE_OPTION_ENGLISH).commit();
        assertEquals(Locale.ENGLISH, locale(start()));
        app.getSharedPreferences(LanguageKeys.PREF_FILE_NAME, Context.MODE_PRIVATE).edit()
                .putInt(LanguageKeys.KEY_LANGUAGE_SELECT, LanguageKeys.LANGUAGE_OPTION_CHINESE).commit();
        // A running application picks up a newly stored choice only when a configuration change
        // reaches it.
        app.onConfigurationChanged(app.getResources().getConfiguration());
        assertEquals(Locale.SIMPLIFIED_CHINESE, locale(app));
    }

    /** A new process's application, attached and created as the host does it. */
    private LocaleApplication start() {
        LocaleApplication started = new LocaleApplication();
        // The base context is attached before onCreate, the order in which the framework calls
        // them.
        started.attachBaseContext(app);
        started.onCreate();
        return started;
    }

    private static Locale locale(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    @Test
    public void schedulerRunsByPriority() throws Exception {
        // Tasks run on the worker thread and the assertion reads the list from this one, so the
        // list is synchronized.
        List<String> order = Collections.synchronizedList(new ArrayList<>());
        TaskScheduler scheduler = new TaskScheduler(1);
        BaseTask task = null;
        // Each task records its priority name and its sequence number. The expected order below
        // shows sequences counting from 1 in enqueue order, with equal priorities keeping that
        // order.
        for (Priority p : new Priority[]{Priority.LOW, Priority.HIGH, Priority.DEFAULT, Priority.Immediately, Priority.HIGH}) {
            task = new BaseTask() {
                {
                    setPriority(p);
                }

                @Override
                public void run() {
                    order.add(p.name() + getSequence());
                }
            };
            scheduler.enqueue(task);
        }
        assertEquals(5, scheduler.enqueue(task)); // already queued: not added again
        scheduler.enqueue(new BaseTask() {      // runs first and fails: the one worker goes on
            {
                setPriority(Priority.Immediately);
            }

            @Override
            public void run() {
                throw new IllegalStateException("a task that fails");
            }
        });
        // Every task is queued before start, so the worker chooses among all of them by priority
        // rather than by arrival.
        scheduler.start();
        // Waits up to 50 times 20 ms, one second, for the five recording tasks.
        for (int i = 0; i < 50 && order.size() < 5; i++) {
            Thread.sleep(20);
        }
        scheduler.stopWorkers();
        // Immediately4 leads, the two HIGH tasks keep enqueue order (2, then 5), and LOW1 comes
        // last. The failing Immediately task records nothing and does not stop the worker.
        assertEquals(Arrays.asList("Immediately4", "HIGH2", "HIGH5", "DEFAULT3", "LOW1"), order);
        // The demo only has to finish without throwing.
        SchedulerDemo.runDemo(new String[0]);
    }

    @Test
    public void storagePermissionRationaleThenSettings() throws Exception {
        UpdateTipActivity tip = openTip();
        // With rationale on, the download tap shows the explanation dialog before anything asks
        // the system.
        rationale(true);
        ((TwoButtonDialog) ShadowDialog.getLatestDialog()).rightView.performClick(); // 下载, storage not granted
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("取消", rationale.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        rationale(false);                 // the user has also ticked "don't ask again"
        // Its positive button, labelled 取消, is pressed after rationale is turned off. It leads to
        // a second dialog, checked to be a different one.
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(rationale, settings);
        settings.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 确定: to the app's settings
        AppHost.settle();
        // The settings intent has no component, so started(null) finds it.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started(null).getAction());
        assertNull(tip.progressDialog);   // no download without the permission
    }

    @Test
    public void storagePermissionAskedThroughTheBridge() throws Exception {
        // As in the download test, the public Download folder lies under external storage so the
        // package can be written.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        UpdateTipActivity tip = openTip();
        ((TwoButtonDialog) ShadowDialog.getLatestDialog()).rightView.performClick(); // 下载, storage not granted
        AppHost.settle();
        // Storage is not granted, so the request goes through the library's BridgeActivity, which
        // must have been started.
        Intent ask = started(BridgeActivity.class);
        assertNotNull(ask); // AndPermission's receiver registered, its bridge asks the system
        Activity bridge = Robolectric.buildActivity(BridgeActivity.class, ask).setup().get();
        // The shadow grant is made before the result is delivered, so a later permission check
        // agrees with the result.
        shadowOf(app).grantPermissions(PermissionConstants.STORAGE);
        // A fresh int array is all zeros, and PERMISSION_GRANTED is 0, so every storage permission
        // is reported as granted.
        bridge.onRequestPermissionsResult(1, PermissionConstants.STORAGE, new int[PermissionConstants.STORAGE.length]);
        AppHost.settle();
        assertNotNull(tip.progressDialog); // granted: the download starts
        for (int i = 0; i < 30 && !tip.isFinishing(); i++) { // and ends within this test
            AppHost.settle();
        }
        assertTrue(tip.isFinishing());
    }

    /**
     * Sets the same rationale answer for each storage permission.
     */
    private void rationale(boolean show) {
        for (String permission : PermissionConstants.STORAGE) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, show);
        }
    }

    @Test
    public void inputFiltersAndCryptoStayCallable() throws Exception {
        EditText edit = new EditText(app);
        edit.setFilters(new InputFilter[]{new DigitInputFilter()});
        edit.setText("ab");              // no digit: rejected
        edit.append("12");
        assertEquals("12", edit.getText().toString());
        EditText id = new EditText(app);
        id.setFilters(new InputFilter[]{new IdCardInputFilter()});
        for (char c : "11010519491231002X".toCharArray()) { // typed one key at a time
            id.append(String.valueOf(c));
        }
        id.getText().insert(3, "X");     // X only as the last of 18
        assertEquals("11010519491231002X", id.getText().toString());
        // A fresh key pair is made each run. The public key reaches RsaCipher Base64-encoded
        // without line wraps, and the standard JCE cipher decrypts with the private key, so the
        // output must be plain PKCS#1 RSA.
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        String pub = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
        byte[] sealed = new RsaCipher().encryptRsa("花甜".getBytes("UTF-8"), pub, "RSA/ECB/PKCS1Padding");
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        assertEquals("花甜", new String(cipher.doFinal(sealed), "UTF-8"));
    }

    private UpdateTipActivity openTip() throws Exception {
        // The update is published on the server before the main screen starts, so the start-up
        // check finds it and starts the tip.
        WelfareApi.publish(server, 122);
        Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.settle();
        Intent intent = started(UpdateTipActivity.class);
        // The tip must receive its update info as the serializable extra named data.
        assertFalse(intent.getSerializableExtra("data") == null);
        return Robolectric.buildActivity(UpdateTipActivity.class, intent).setup().get();
    }

    /** The next started activity of this class (null: one with no component), past the others. */
    private Intent started(Class<? extends Activity> type) {
        // Skips intents that don't match. With null it skips any intent that has a component; with
        // a class it skips any intent without a component or of another class. It returns null
        // when the queue runs out, and every intent it reads is consumed.
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedActivity();
        } while (intent != null && (type == null ? intent.getComponent() != null
                : intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName())));
        return intent;
    }
}
