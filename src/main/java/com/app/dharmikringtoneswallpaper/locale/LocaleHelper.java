/*
 * Derives a context whose configuration carries a chosen locale.
 */
package com.app.dharmikringtoneswallpaper.locale;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class LocaleHelper {

    /**
     * Returns a context whose resources and layout direction follow the given locale.
     */
    public static Context wrap(Context context, Locale locale) {
        // This also changes the process-wide default, so locale-sensitive formatting elsewhere
        // follows it too.
        Locale.setDefault(locale);
        // Copying the current configuration changes only the locale and leaves the original object
        // untouched.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }
}
