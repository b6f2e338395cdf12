/*
 * Downloads the resource at a URL into a file that the image manager picks for the given
 * directory. The file name comes from the URL's hash code. Any IOException is printed and logged,
 * not rethrown, so a failed download ends the task quietly.
 */
package download;

import android.util.Log;

import schedule.BaseTask;
import app.util.DressImageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends BaseTask {

    public static final String TAG = "aaaaa" + DownloadTask.class.getSimpleName();

    public String url, directory;

    public DownloadTask(String url, String directory) {
        this.url = url;
        this.directory = directory;
    }

    @Override
    public synchronized void run() {
        try {
            URL imageURL = new URL(url);
            // The file name is the decimal string of the hash code, so it can be negative, for
            // example "-123". The same URL always maps to the same file.
            int urlHash = url.hashCode();
            File file = DressImageManager.getInstance().getFile(directory, "" + urlHash);
            Log.d(TAG, "File = " + file + "; path = " + urlHash);
            HttpURLConnection conn = (HttpURLConnection) imageURL
                    .openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            byte[] buffer = new byte[1024];
            FileOutputStream fos = new FileOutputStream(file);
            int numread = 0;
            // read returns -1 at end of stream, which ends the loop. Each chunk of up to 1024
            // bytes is written and flushed before the next read.
            while ((numread = is.read(buffer)) > 0) {
                fos.write(buffer, 0, numread);
                fos.flush();
            }
            fos.close();
            is.close();

        } catch (IOException e) {
            e.printStackTrace();
            Log.d(TAG, "DownLoadBitmapToFileTask IOException" + e.getMessage());
        }
    }
}
