// Stand-in for the Lingver library: keeps the app's language in the default SharedPreferences under
// its own key and applies it to the app's configuration.
package com.yariksoffice.lingver;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import java.util.Locale;

public class Lingver {

    private static final String KEY_LANGUAGE = "lingver_language";

    private static Lingver instance;

    private final Application application;
    private final String defaultLanguage;

    private Lingver(Application application, String defaultLanguage) {
        this.application = application;
        this.defaultLanguage = defaultLanguage;
    }

    /**
     * Applies the stored language, or the default one when none is stored yet.
     */
    @NonNull
    public static Lingver init(@NonNull Application application, @NonNull String defaultLanguage) {
        instance = new Lingver(application, defaultLanguage);
        apply(application, instance.getLanguage());
        return instance;
    }

    /**
     * Null before init.
     */
    public static Lingver getInstance() {
        return instance;
    }

    private String getLanguage() {
        return preferences().getString(KEY_LANGUAGE, defaultLanguage);
    }

    /**
     * Stores the language and applies it to the given context and to the application.
     */
    public void setLocale(@NonNull Context context, @NonNull String language) {
        preferences().edit().putString(KEY_LANGUAGE, language).apply();
        apply(context, language);
        apply(application, language);
    }

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(application);
    }

    @SuppressWarnings("deprecation")
    private static void apply(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
