/*
 * Converts between two-letter language codes, localized language names and the application's
 * active locale. switchLanguage applies a code to the application Resources configuration.
 * getLanguageAbbreviation and getLanguageFullName map a display name to its code and back for
 * eight languages, reading the names from string resources in the current locale.
 */
package com.torsatro.fitzer.util;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.keefit.R;

import java.util.Locale;

public class LanguageUtil {

	@SuppressLint("NewApi")
	public static void switchLanguage(String language) {
		// 设置应用语言类型
		Resources resources = BaseApplication.getInstance().getResources();
		Configuration config = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();
		// A code other than the eight listed leaves the current locale in place, but the
		// configuration is still reapplied. A null code throws here because equals is called on
		// it.
		if (language.equals("en")) {
			config.locale = Locale.ENGLISH;
		} else if (language.equals("zh")) {
			config.locale = Locale.SIMPLIFIED_CHINESE;
		} else if (language.equals("de")) {
			config.locale = Locale.GERMAN;
		} else if (language.equals("es")) {
			// Spanish, Italian, Dutch and Portuguese carry a country as well as a language; for
			// example, "es" becomes es_ES and "it" becomes it_IT. Chinese uses the simplified
			// Chinese locale, while English, German and French are language only.
			config.locale = new Locale("es", "ES");
		} else if (language.equals("fr")) {
			config.locale = Locale.FRENCH;
		} else if (language.equals("it")) {
			config.locale = Locale.ITALY;
		} else if (language.equals("nl")) {
			config.locale = new Locale("nl", "NL");
		} else if (language.equals("pt")) {
			config.locale = new Locale("pt", "PT");
		}
		resources.updateConfiguration(config, dm);
	}

	public static String getLanguageAbbreviation(String language) {
		// Each name is compared with the string resource as it reads in the current locale, so a
		// name matches only in the language in which it was shown. A name that matches none of
		// them, including null, gives an empty string.
		return BaseApplication.getInstance().getResources().getString(R.string.mf_language_english).equals(language) ? "en"
				: (BaseApplication.getInstance().getResources().getString(R.string.mf_language_chinese).equals(language) ? "zh"
						: (BaseApplication.getInstance().getResources().getString(R.string.mf_language_german).equals(language) ? "de"
								: (BaseApplication.getInstance().getResources().getString(R.string.mf_language_spanish).equals(language) ? "es"
										: (BaseApplication.getInstance().getResources().getString(R.string.mf_language_french).equals(language) ? "fr"
												: (BaseApplication.getInstance().getResources().getString(R.string.mf_language_italian).equals(language) ? "it"
														: (BaseApplication.getInstance().getResources().getString(R.string.mf_language_dutch).equals(language) ? "nl"
																: (BaseApplication.getInstance().getResources().getString(R.string.mf_language_portugal)
																		.equals(language) ? "pt" : "")))))));

	}

	public static String getLanguageFullName(String language) {
		// The constant is compared first, so a null or unknown code returns an empty string
		// instead of throwing.
		return "en".equals(language) ? BaseApplication.getInstance().getResources().getString(R.string.mf_language_english)
				: ("zh".equals(language) ? BaseApplication.getInstance().getResources().getString(R.string.mf_language_chinese)
						: ("de".equals(language) ? BaseApplication.getInstance().getResources().getString(R.string.mf_language_german)
								: ("es".equals(language) ? BaseApplication.getInstance().getResources().getString(R.string.mf_language_spanish)
										: ("fr".equals(language) ? BaseApplication.getInstance().getResources().getString(R.string.mf_language_french)
												: ("it".equals(language) ? BaseApplication.getInstance().getResources().getString(R.string.mf_language_italian)
														: ("nl".equals(language) ? BaseApplication.getInstance().getResources().getString(R.string.mf_language_dutch)
																: ("pt".equals(language)
																		? BaseApplication.getInstance().getResources().getString(R.string.mf_language_portugal)
																		: "")))))));
	}
}
