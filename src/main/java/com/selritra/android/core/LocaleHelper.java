/*
 * Stores the chosen language as a language tag in the default SharedPreferences and applies it to
 * the JVM default Locale and to a context's configuration. The onAttach methods read the saved tag
 * (or a default) and pass it to setLocale. setLocale writes the tag back and returns the context
 * to use. The tag is parsed by Locale.forLanguageTag, so it needs the hyphenated form, as in
 * "en-US".
 */
package com.selritra.android.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import androidx.preference.PreferenceManager;

import java.util.Locale;

public class LocaleHelper {

    public final static String DEFAULT_LANGUAGE = "en-US";
    private static final String SELECTED_LANGUAGE = "LocaleHelper.SELECTED_LANGUAGE";

    public static Context onAttach(Context context) {
        // The value is read and then saved again through setLocale, so the default becomes stored
        // on first use.
        return setLocale(context, getLanguage(context));
    }

    public static Context onAttach(Context context, String defaultLanguage) {
        return setLocale(context, getSavedLanguage(context, defaultLanguage));
    }

    public static String getLanguage(Context context) {
        return getSavedLanguage(context, DEFAULT_LANGUAGE);
    }

    public static Context setLocale(Context context, String language) {
        saveLanguage(context, language);
        return applyLocale(context, language);
    }

    private static String getSavedLanguage(Context context, String defaultLanguage) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(SELECTED_LANGUAGE, defaultLanguage);
    }

    private static void saveLanguage(Context context, String language) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SELECTED_LANGUAGE, language);
        // apply writes to disk asynchronously. A later read in the same process still sees the new
        // value at once.
        editor.apply();
    }

    private static Context applyLocale(Context context, String language) {
        Locale locale = Locale.forLanguageTag(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // On API 24 and above, a new configuration context is returned. On older versions, the
        // locale field is changed in place and the original context is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(locale);
            context = context.createConfigurationContext(configuration);
        } else {
            configuration.locale = locale;
        }
        // Runs on both paths, so the original context's resources also switch to the new locale.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }
}
