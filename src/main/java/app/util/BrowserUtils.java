package app.util;

import android.os.Bundle;

import e.e.d.w.route.Router;

public class BrowserUtils {

    public static void openBrowser(String url) {
        openBrowserWithTitle(url, "");
    }

    public static void openBrowserWithTitle(String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        // The url and title keys must match what the route's activity reads from its Bundle.
        Router.openRoute("/app/BrowserActivity", bundle);
    }
}
