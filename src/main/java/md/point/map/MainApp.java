/*
 * Sets up the application process: it wraps the base context with the Russian default locale
 * before anything else runs, then starts Lingver with the same default and turns on vector
 * drawables from resources.
 */
package md.point.map;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import com.yariksoffice.lingver.Lingver;

import md.point.map.utils.LocaleHelper;

public class MainApp extends MultiDexApplication {

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(LocaleHelper.onAttach(context, "ru"));

    }

    @Override
    public void onCreate() {
        super.onCreate();

        Lingver.init(this, "ru");

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

}
