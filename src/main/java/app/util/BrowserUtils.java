/*
 * Builds a Bundle holding a URL and a title and asks the router to open the in-app browser screen
 * with it; openBrowser passes an empty title.
 */
package app.util;

import android.os.Bundle;

import app.base.AppConstants;
import e.e.d.w.route.RoutePaths;
import e.e.d.w.route.Router;

public class BrowserUtils {

    public static void openBrowser(String url) {
        openBrowserWithTitle(url, "");
    }

    public static void openBrowserWithTitle(String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString(AppConstants.KEY_URL, url);
        bundle.putString(AppConstants.KEY_TITLE, title);
        Router.openRoute(RoutePaths.APP_BROWSER_ACTIVITY, bundle);
    }
}
