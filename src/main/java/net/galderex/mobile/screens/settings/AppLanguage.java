/*
 * Picks and applies the app's UI language code. setAppLanguage switches the default Locale and the
 * resources' configuration, then stores the code under KEY_APP_LANGUAGE_NEW. getAppLanguage reads
 * the stored code, moving any value found under KEY_APP_LANGUAGE to the new key. When nothing is
 * stored, it derives the code from the device, falling back to "en" when that code is not in the
 * supported list resource. Bare "zh" is mapped to "zh-sg" for migrated values and for
 * simplified-Chinese device locales.
 */
package net.galderex.mobile.screens.settings;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.galderex.mobile.util.DeviceUtils;
import net.galderex.mobile.util.Prefs;

import ru.fennevex.mobile.R;

public final class AppLanguage {

	/**
	 * A null or empty code changes neither the locale nor the stored preference; any other code is
	 * saved as given, without checking it against getSupportedLanguages.
	 */
	public static void setAppLanguage(Context context, String language) {
		if (TextUtils.isEmpty(language)) {
			return;
		}
		final Locale locale = toLocale(language);
		Locale.setDefault(locale);
		final Configuration configuration = new Configuration();
		configuration.locale = locale;
		context.getResources().updateConfiguration(configuration,
				context.getResources().getDisplayMetrics());
		Prefs.saveString(context, "KEY_APP_LANGUAGE_NEW", language);
	}

	public static String getAppLanguage(Context context) {
		String language;
		final String oldLanguage = Prefs.loadString(context,
				"KEY_APP_LANGUAGE", null);
		// The value under KEY_APP_LANGUAGE is copied to KEY_APP_LANGUAGE_NEW and then cleared, so
		// later calls take the else branch.
		if (oldLanguage != null) {
			language = oldLanguage;
			if (language.equals("zh")) {
				language = "zh-sg";
			}
			Prefs.saveString(context, "KEY_APP_LANGUAGE_NEW", language);
			Prefs.saveString(context, "KEY_APP_LANGUAGE", (String) null);
		} else {
			language = Prefs.loadString(context, "KEY_APP_LANGUAGE_NEW",
					null);
		}
		// Only an absent stored value falls back to the device: "zh" is refined by locale, and
		// anything outside supportedLanguagesValues becomes "en".
		if (language == null) {
			language = DeviceUtils.getLanguage(context);
			if (language != null && language.equals("zh")) {
				language = getSystemChineseLanguage(context);
			}
			if (language == null
					|| !getSupportedLanguages(context).contains(language)) {
				language = "en";
			}
		}
		return language;
	}

	private static String getSystemChineseLanguage(Context context) {
		final String locale = DeviceUtils.getLocale(context);
		// For example, "zh_TW" gives "zh", while "zh_Hans_CN" or a null locale gives "zh-sg".
		return (locale == null || isChineseLocale(locale)) ? "zh-sg" : "zh";
	}

	private static boolean isChineseLocale(String locale) {
		return locale.equals("zh_CN") || locale.equals("zh_SG")
				|| locale.startsWith("zh_Hans");
	}

	/**
	 * "zh-sg" becomes Locale("zh", "sg"); any other code is used as a language-only locale, so
	 * "de" gives Locale("de").
	 */
	private static Locale toLocale(String language) {
		if (language.equals("zh-sg")) {
			return new Locale("zh", "sg");
		}
		return new Locale(language);
	}

	public static List<String> getSupportedLanguages(Context context) {
		return Arrays.asList(context.getResources().getStringArray(
				R.array.supportedLanguagesValues));
	}
}
