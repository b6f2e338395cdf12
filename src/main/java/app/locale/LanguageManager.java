/*
 * Lazily creates one shared instance that reads the language choice from the "language_setting"
 * preferences and holds a current locale in memory. getInstance uses double-checked locking on a
 * volatile field.
 */
package app.locale;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

public class LanguageManager {
    
    public volatile static LanguageManager instance;
    /**
     * The locale starts as English and exists only in memory; setLocale does not persist it.
     */
    public Locale locale = Locale.ENGLISH;
    public SharedPreferences preferences;

    public LanguageManager(Context context) {
        preferences = context.getSharedPreferences(LanguageKeys.PREF_FILE_NAME, Context.MODE_PRIVATE);
    }

    public static LanguageManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LanguageManager.class) {
                if (instance == null) {
                    // Only the first caller's context opens the preferences; contexts passed in
                    // later calls are ignored.
                    instance = new LanguageManager(context);
                }
            }
        }
        return instance;
    }

    public int getSelectedLanguage() {
        // Returns 0, the default option, when no choice has been stored.
        return preferences.getInt(LanguageKeys.KEY_LANGUAGE_SELECT, LanguageKeys.LANGUAGE_OPTION_DEFAULT);
    }


    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }


}
