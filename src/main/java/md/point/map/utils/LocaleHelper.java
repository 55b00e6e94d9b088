package md.point.map.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Applies the language chosen in the settings (stored under "language_") to a context.
 */
public class LocaleHelper {

    private static final String LANGUAGE = "language_";

    /**
     * A context in the stored language, or in defaultLanguage when none is stored.
     */
    public static Context onAttach(Context context, String defaultLanguage) {
        String language = StringUtils.getSharePref(LANGUAGE, defaultLanguage, context);
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    public static String getLanguage(Context context) {
        return StringUtils.getSharePref(LANGUAGE, "ru", context);
    }
}
