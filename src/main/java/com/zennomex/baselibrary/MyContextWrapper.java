/*
 * Builds a context whose resources resolve in a given locale. It copies the base context's
 * configuration, sets the locale on the copy, and wraps the configuration context created from it.
 */
package com.zennomex.baselibrary;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * A context showing the app in the given language.
 */
public class MyContextWrapper extends ContextWrapper {

    public MyContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context base, Locale locale) {
        // The configuration is copied so that setting the locale leaves the base context's own
        // configuration unchanged.
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(locale);
        return new MyContextWrapper(base.createConfigurationContext(config));
    }
}
