/*
 * Checks that downloading the dress catalogue still files a later category's image when an earlier
 * category has an empty item list. The one item points at the local test server, and the test
 * polls until its file has bytes.
 */
package app.util;

import static org.junit.Assert.assertTrue;

import com.evvenia.common.bean.ResDressBean;
import com.evvenia.hua.AppHost;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.base.AppConstants;
import backend.DressServer;

/** The catalogue downloader files each category's images, past a category that has none. */
@RunWith(RobolectricTestRunner.class)
public class DressResourceDownloaderTest {

    @Test
    public void emptyCategoryDoesNotStopLaterOnes() throws Exception {
        DressServer server = AppHost.startServer();
        try {
            ResDressBean roles = new ResDressBean();
            roles.setType("role");
            roles.setList(new ArrayList<>());
            ResDressBean eyes = new ResDressBean();
            eyes.setType("eyes");
            ResDressBean.ListBean item = new ResDressBean.ListBean();
            item.prop_url = "http://127.0.0.1:" + server.port() + "/images/prop/eyes1.png";
            eyes.setList(Arrays.asList(item));

            DressResourceDownloader.downloadDressResources(Arrays.asList(roles, eyes));
            // The image is looked up in the eyes folder under the URL's hashCode as a decimal
            // string, so the test passes only if the downloader names the file the same way.
            File file = DressImageManager.getInstance().getFile(AppConstants.DRESS_EYES_DIR, "" + item.prop_url.hashCode());
            // The download finishes off this thread: the loop waits up to 50 times 100 ms, about
            // five seconds, and stops early once the file has any bytes.
            for (int i = 0; i < 50 && file.length() == 0; i++) {
                Thread.sleep(100);
            }
            assertTrue(file.length() > 0);
        } finally {
            // Stopping in finally frees the server even when the assertion fails.
            AppHost.stop(server);
        }
    }
}
