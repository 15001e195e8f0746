/*
 * Keeps a user-chosen language and country in a private preferences file and applies that locale
 * to an Activity's resources or to a Context being attached. setUserSetLocale writes the pair,
 * removeLocaleSet blanks it, and getUserSetLocale reads it back, falling back to the app's current
 * locale while either half is empty. The API level decides whether the code uses the single locale
 * field of older releases or setLocale and createConfigurationContext on newer ones.
 */
package com.garrera.sdk.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Locale;

public final class LocaleUtils {

	@TargetApi(Build.VERSION_CODES.N)
	private static Context wrapContextWithLocale(Context context, Locale locale) {
		Configuration overrideConfiguration = context.getResources().getConfiguration();
		overrideConfiguration.setLocale(locale);
		// Returns a new Context built from the changed configuration; the locale only shows where
		// the caller uses that returned context.
		return context.createConfigurationContext(overrideConfiguration);
	}

	private static void updateResourcesLocale(Context context, Locale locale) {
		Resources resources = context.getResources();
		Configuration configuration = resources.getConfiguration();
		DisplayMetrics displayMetrics = resources.getDisplayMetrics();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			configuration.setLocale(locale);
		} else {
			// Below API 24 the locale field is set directly and then pushed into the resources
			// with updateConfiguration.
			configuration.locale = locale;
			resources.updateConfiguration(configuration, resources.getDisplayMetrics());
		}
	}

	public static Locale getAppLocale(Context context) {
		Configuration configuration = context.getResources().getConfiguration();
		// From API 24 the configuration holds a list of locales, and only the first, preferred one
		// is returned.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? configuration.getLocales().get(0) : configuration.locale;
	}

	/*
	 * Get system locale
	 */
	public static Locale getSystemLocale() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? LocaleList.getDefault().get(0) : Locale.getDefault();
	}

	public static Locale getUserSetLocale(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("better_language_info", Context.MODE_PRIVATE);
		String language = sharedPreferences.getString("key_language", "");
		String country = sharedPreferences.getString("key_country", "");
		// Both halves must be non-empty. A stored language "fr" with country "" yields the app
		// locale, not French.
		return (TextUtils.isEmpty(language) || TextUtils.isEmpty(country)) ? getAppLocale(context) : new Locale(language, country);
	}

	public static String getUserSetLocaleStr(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("better_language_info", Context.MODE_PRIVATE);
		String language = sharedPreferences.getString("key_language", "");
		String country = sharedPreferences.getString("key_country", "");
		// For language "en" and country "US" this gives "en_US"; an empty string means nothing is
		// set.
		return (TextUtils.isEmpty(language) || TextUtils.isEmpty(country)) ? "" :
				String.format("%s_%s", language, country);
	}

	public static void removeLocaleSet(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences("better_language_info", Context.MODE_PRIVATE).edit();
		// Blank values read the same as absent keys, because both come back as the "" default in
		// the readers above.
		editor.putString("key_language", "");
		editor.putString("key_country", "");
		editor.apply();
	}

	public static void setLanguage(Activity activity) {
		Resources resources = activity.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		Configuration configuration = resources.getConfiguration();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			configuration.setLocale(getUserSetLocale(activity));
		} else {
			configuration.locale = getUserSetLocale(activity);
		}
		// Applies the chosen or fallback locale to this activity's resources in place; nothing new
		// is returned.
		resources.updateConfiguration(configuration, metrics);
	}

	public static Context setLanguageOnAttachBaseContext(Context context, Locale set_locale) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// From API 24 the locale goes into a new wrapped Context, so callers must use the
			// return value. Below that, the given context's resources are changed and the same
			// context comes back.
			return wrapContextWithLocale(context, set_locale);
		} else {
			updateResourcesLocale(context, set_locale);
		}
		return context;
	}

	public static void setUserSetLocale(Context context, Locale locale) {
		if (locale != null) {
			try {
				SharedPreferences.Editor editor = context.getSharedPreferences("better_language_info", Context.MODE_PRIVATE).edit();
				// getCountry is "" for a locale built from a language only, which getUserSetLocale
				// later reads as no setting.
				editor.putString("key_language", locale.getLanguage());
				editor.putString("key_country", locale.getCountry());
				editor.apply();
			} catch (Exception e) {
			}
		}
	}

}
