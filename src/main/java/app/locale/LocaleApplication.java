/*
 * Hooks LanguageHelper into three lifecycle points: before the base context attaches, after
 * onCreate, and on every configuration change.
 */
package app.locale;

import android.content.Context;
import android.content.res.Configuration;

import androidx.multidex.MultiDexApplication;

/**语言*/
public class LocaleApplication extends MultiDexApplication {

    @Override
    public void attachBaseContext(Context base) {
        // init sees the raw context before wrap, and the wrapped context becomes the application's
        // base.
        LanguageHelper.init(base);
        super.attachBaseContext(LanguageHelper.wrap(base));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LanguageHelper.setup(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LanguageHelper.refresh(getApplicationContext());
    }
}
