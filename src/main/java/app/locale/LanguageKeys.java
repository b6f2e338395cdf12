/*
 * Shared preference file and key names, plus the integer language codes stored under the selection
 * key.
 */
package app.locale;

public interface LanguageKeys {

    String PREF_FILE_NAME = "language_setting";
    String KEY_LANGUAGE_SELECT = "language_select";
    String KEY_SYSTEM_LANGUAGE = "system_language";
    int LANGUAGE_OPTION_DEFAULT = 0;
    int LANGUAGE_OPTION_CHINESE = 1;
    int LANGUAGE_OPTION_ENGLISH = 2;
}
