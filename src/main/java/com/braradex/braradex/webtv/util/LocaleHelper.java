package com.braradex.braradex.webtv.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Keeps the language the user picked (default preferences) and applies it to a context: activities
 * wrap their base context with onAttach, language pickers call setLocale and restart.
 */
public class LocaleHelper {
    private static final String SELECTED_LANGUAGE = "Locale.Helper.Selected.Language";
    private static Locale locale = Locale.getDefault();

    public static Context onAttach(Context context) {
        return setLocale(context, getLanguage(context));
    }

    /** The stored language code, or the device's when none was picked. */
    public static String getLanguage(Context context) {
        return getPreferences(context).getString(SELECTED_LANGUAGE, Locale.getDefault().getLanguage());
    }

    /** The locale last applied through onAttach or setLocale. */
    public static Locale getLocale() {
        return locale;
    }

    public static Context setLocale(Context context, String language) {
        getPreferences(context).edit().putString(SELECTED_LANGUAGE, language).apply();
        locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.createConfigurationContext(configuration);
        }
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
