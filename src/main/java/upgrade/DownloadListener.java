/*
 * Callback for an upgrade package download: progress percentage, the finished file, or an error
 * message.
 */
package upgrade;

import java.io.File;

/**
 * 远程升级包下载监听
 */
public interface DownloadListener {

    void onProgress(int percentage);

    void onComplete(File file);

    void onError(String message);
}
