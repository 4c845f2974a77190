/*
 * Returns a context wrapper whose resources resolve values for the given language code. On API 24
 * and newer, it builds the context from the configuration with a LocaleList; older versions update
 * the existing Resources in place. Both paths also change the process-wide default locale.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

class ZCContextWrapper extends ContextWrapper {

    @SuppressWarnings("deprecation")
    public static ContextWrapper wrap(Context context, String language) {
        Configuration config = context.getResources().getConfiguration();
        Locale sysLocale = null;

        //locale for the requested app language
        sysLocale = new Locale(language);

        // On this path the locale lives in a new context, so callers must use the returned
        // wrapper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(sysLocale);
            LocaleList localeList = new LocaleList(sysLocale);
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);

            context = context.createConfigurationContext(config);

        } else {
            // This also sets the JVM default locale, which affects locale-dependent formatting
            // anywhere in the process.
            Locale.setDefault(sysLocale);
            config.locale = sysLocale;
            context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        }

        //and here create this custom ContextWrapper class
        return new ZCContextWrapper(context);
    }

    public ZCContextWrapper(Context base) {
        super(base);
    }
}
