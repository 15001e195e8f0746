/*
 * Stores a user-chosen language and country in the private preferences file "better_language_info"
 * and applies a locale to a Context's resources. The readers take the first system or app locale,
 * using LocaleList on Android N and later and the older single-locale fields before that.
 * getUserSetLocale falls back to the app locale when either stored part is empty, and
 * removeLocaleSet writes empty strings so both readers treat the setting as unset.
 * setLanguageOnAttachBaseContext returns a new configuration context on N and later, but the same
 * context with its resources updated in place before N, so callers must use the returned context.
 */
package com.garrera.uoopay.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * 此类用于保存语言偏好设置,及应用Locale到当前context
 */
public final class LocaleUtils {
    /**
     * On N and later this is the first entry of the default locale list; earlier it is the JVM
     * default locale.
     */
    public static Locale getSystemLocale() {
        Locale systemLocale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            systemLocale = LocaleList.getDefault().get(0);
        } else {
            systemLocale = Locale.getDefault();
        }
        return systemLocale;
    }

    /**
     * Reads the context's current resource configuration, so once a locale has been applied
     * through this class the result is that locale, not the system one.
     */
    public static Locale getAppLocale(Context context) {
        Locale appLocale;
        Configuration configuration = context.getResources().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            appLocale = configuration.getLocales().get(0);
        } else {
            appLocale = configuration.locale;
        }
        return appLocale;
    }

    public static Locale getUserSetLocale(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("better_language_info", Context.MODE_PRIVATE);
        String language = sharedPreferences.getString("key_language", "");
        String country = sharedPreferences.getString("key_country", "");
        // Both parts must be non-empty: a stored language "en" with country "" counts as unset and
        // returns the app locale, not a language-only locale.
        if (TextUtils.isEmpty(language) || (TextUtils.isEmpty(country))) {
            return getAppLocale(context);
        } else {
            return new Locale(language, country);
        }
    }

    /**
     * Builds "language_country", so "zh" and "CN" give "zh_CN"; returns "" under the same unset
     * rule as getUserSetLocale.
     */
    public static String getUserSetLocaleStr(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("better_language_info", Context.MODE_PRIVATE);
        String language = sharedPreferences.getString("key_language", "");
        String country = sharedPreferences.getString("key_country", "");
        if (TextUtils.isEmpty(language) || (TextUtils.isEmpty(country))) {
            return "";
        } else {
            return String.format("%s_%s", language, country);
        }
    }


    public static void removeLocaleSet(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("better_language_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Keys are overwritten with empty strings rather than removed, and empty means unset to
        // both readers.
        editor.putString("key_language", "");
        editor.putString("key_country", "");
        editor.apply();
    }

    public static void setUserSetLocale(Context context, Locale newLocale) {
        // A null locale leaves the stored values as they were.
        if (newLocale == null) {
            return;
        }
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("better_language_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Only language and country are stored, so a variant or script is dropped, and a
            // locale with no country stores "" and later reads back as unset.
            editor.putString("key_language", newLocale.getLanguage());
            editor.putString("key_country", newLocale.getCountry());
            editor.apply();
        } catch (Exception e) {
            // ignore error
        }
    }

    /**
     * @param context   A context to provide resources
     * @param newLocale The new locale to place the resources with
     * @return Effective context given the new locale
     */
    public static Context setLanguageOnAttachBaseContext(Context context, Locale newLocale) {
        // Callers should use the returned context, because on N and later the locale lives only in
        // the new context built by createLocaleContext.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? createLocaleContext(context, newLocale)
                : applyLocaleToContext(context, newLocale);
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context createLocaleContext(Context context, Locale newLocale) {
        Configuration configuration = context.getResources().getConfiguration();
        // The configuration taken from the context's resources gets the new locale, and
        // createConfigurationContext builds the returned context from it.
        configuration.setLocale(newLocale);
        return context.createConfigurationContext(configuration);
    }

    private static Context applyLocaleToContext(Context context, Locale newLocale) {
        // Before N the given context's resources are changed in place, and that same context is
        // returned.
        applyLocaleToResources(context, newLocale);
        return context;
    }

    private static void applyLocaleToResources(Context context, Locale newLocale) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // This method is reached only from applyLocaleToContext on pre-N devices, so the else
        // branch is the one that runs here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(newLocale);
        } else {
            configuration.locale = newLocale;
            resources.updateConfiguration(configuration, displayMetrics);
        }
    }

}
