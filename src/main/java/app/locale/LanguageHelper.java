/*
 * Chooses a locale from the saved language option and applies it in one of two ways: to a new
 * context (wrap) or to a context's own resources (refresh). The option is read from shared
 * preferences on every call. The Chinese and English options map to fixed locales, and any other
 * value falls back to the locale that init() captured, which is null until init() has run.
 */
package app.locale;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies the language stored under LanguageKeys; with none stored the system language stays.
 */
public class LanguageHelper {
    private static Locale systemLocale;

    public static void init(Context context) {
        systemLocale = context.getResources().getConfiguration().getLocales().get(0);
    }

    private static Locale selectedLocale(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(LanguageKeys.PREF_FILE_NAME, Context.MODE_PRIVATE);
        switch (preferences.getInt(LanguageKeys.KEY_LANGUAGE_SELECT, LanguageKeys.LANGUAGE_OPTION_DEFAULT)) {
            case LanguageKeys.LANGUAGE_OPTION_CHINESE:
                return Locale.SIMPLIFIED_CHINESE;
            case LanguageKeys.LANGUAGE_OPTION_ENGLISH:
                return Locale.ENGLISH;
            default:
                return systemLocale;
        }
    }

    public static Context wrap(Context context) {
        // Works on a copy of the configuration, so the passed context's resources stay as they
        // were and only the returned context uses the chosen locale.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(selectedLocale(context));
        return context.createConfigurationContext(configuration);
    }

    public static void setup(Application application) {
        refresh(application);
    }

    @SuppressWarnings("deprecation")
    public static void refresh(Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // Changes the resources' own configuration in place and applies it with the deprecated
        // updateConfiguration, so the given context itself changes and no new context is made.
        configuration.setLocale(selectedLocale(context));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
