/*
 * Downloads a URL to a file on a background thread and reports to one static listener through a
 * static Handler. Messages carry progress, completion or an error. The handler calls the listener
 * on the thread whose looper it was created with, which is the thread that initialized this class.
 * download stores the listener before starting the thread, and a later call replaces the listener
 * used by any download still running. Streams and the connection are released in finally whatever
 * the outcome.
 */
package upgrade;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 升级更新辅助工具
 */
public class FileDownloader {

    /**
     * Message codes. Progress and done carry their data in a Bundle, while error carries a String
     * in msg.obj.
     */
    public static final int MSG_DONE = 1, MSG_PROGRESS = 2, MSG_ERROR = 3;

    /**
     * Shared by all downloads; each download call overwrites it.
     */
    public static DownloadListener listener;
    /**
     * The no-argument Handler binds to the looper of the thread creating it, so listener calls run
     * on that thread.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            switch (msg.what) {
                case MSG_PROGRESS:
                    FileDownloader.getListener().onProgress(data.getInt("progress"));
                    break;
                case MSG_DONE:
                    FileDownloader.getListener().onComplete((File) data.getSerializable("file"));
                    break;
                case MSG_ERROR:
                    FileDownloader.getListener().onError((String) msg.obj);
                    break;
            }
        }
    };

    public static DownloadListener getListener() {
        return listener;
    }

    public static Handler getHandler() {
        return handler;
    }

    public static void closeAll(Closeable[] closeables) {
        closeQuietly(closeables);
    }

    /**
     * Closes each non-null stream in turn. An IOException is printed and closing moves on to the
     * rest. A null or empty array does nothing.
     */
    public static void closeQuietly(Closeable... closeables) {
        if (closeables == null || closeables.length == 0) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void download(final String url, final String directory, final String fileName,
                                DownloadListener listener) {
        FileDownloader.listener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    URL downloadUrl = new URL(url);
                    conn = (HttpURLConnection) downloadUrl.openConnection();
                    // Connect times out after 10 s and each read after 20 s. A timeout throws and
                    // is reported as an error.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(20000);
                    conn.connect();
                    // Only HTTP 200 writes a file. Any other status sends MSG_ERROR with the code.
                    if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
                        // Total byte count reported by the server, used as the divisor for the
                        // percentage.
                        int max = conn.getContentLength();
                        is = conn.getInputStream();
                        File dir = new File(directory);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        File file = new File(directory, fileName);
                        // Any existing file with the same name is deleted before writing, so no
                        // earlier data remains.
                        if (file.exists()) {
                            file.delete();
                        }
                        fos = new FileOutputStream(file);
                        byte[] data = new byte[2048];
                        int len;
                        long total = 0;
                        int progress = 0;
                        while ((len = is.read(data)) > 0) {
                            fos.write(data, 0, len);
                            total += len;
                            // Posts while the percentage is still 0, then only when it passes the
                            // last posted value by more than 4. For example, with max 1,000,000
                            // the first chunk gives 0 and is posted. At 50,000 bytes the value 5
                            // is posted, and the next post needs 10 or more. total is a long, so
                            // total * 100 cannot overflow int.
                            if (progress == 0 || (int) (total * 100L / max) - 4 > progress) {
                                progress = (int) (total * 100L / max);
                                Message msg = FileDownloader.getHandler().obtainMessage();
                                msg.what = MSG_PROGRESS;
                                Bundle bundle = new Bundle();
                                bundle.putInt("progress", progress);
                                msg.setData(bundle);
                                FileDownloader.getHandler().sendMessage(msg);
                            }
                        }
                        Message msg = FileDownloader.getHandler().obtainMessage();
                        msg.what = MSG_DONE;
                        Bundle bundle = new Bundle();
                        // File is Serializable, so it travels in the Bundle and the handler casts
                        // it back.
                        bundle.putSerializable("file", file);
                        msg.setData(bundle);
                        FileDownloader.getHandler().sendMessage(msg);
                    } else {
                        Message msg = FileDownloader.getHandler().obtainMessage();
                        msg.what = MSG_ERROR;
                        msg.obj = "Error code: " + conn.getResponseCode();
                        FileDownloader.getHandler().sendMessage(msg);
                    }
                } catch (Exception e) {
                    Message msg;
                    msg = FileDownloader.getHandler().obtainMessage();
                    msg.what = MSG_ERROR;
                    // Any exception, including a malformed URL or an I/O failure, is reported as
                    // its toString text.
                    msg.obj = e.toString();
                    FileDownloader.getHandler().sendMessage(msg);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    // Runs on success and on failure. Streams that were never opened are null and
                    // are skipped by closeQuietly.
                    FileDownloader.closeAll(new Closeable[]{is, fos});
                }
            }
        }).start();
    }

}
