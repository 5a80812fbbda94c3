package com.ibm.mm.util;

import java.util.Collection;
import java.util.Locale;

public class LocalHelper {
	public static Locale getLocale(String format) {
    Locale ret;
    // "en_US" becomes Locale("en", "US") and "de_DE_X" uses three parts. Any other part count,
    // including four, passes the whole string as the language.
    String[] data = format.split("_");
      
    if (data.length == 2)
      ret = new Locale(data[0], data[1]);
    else if (data.length == 3)
      ret = new Locale(data[0], data[1], data[2]);
    else
      ret = new Locale(format);
      
    return ret;
  }
  
	/**
	 * Picks the best matching locale from the given collection.
	 */
	public static Locale fallback(Collection<Locale> heap, Locale lang) {
		// An empty collection yields the requested locale unchanged.
		if (heap.isEmpty())
			return lang;

		Locale ret;

		if (heap.contains(lang))
			return lang;

		String variant = lang.getVariant();
		String country = lang.getCountry();
		String language = lang.getLanguage();

		// if VARIANT isn't empty, fallback without variant
		if ((variant != null) && (variant.length() > 0)) {
			ret = new Locale(language, country);

			if (heap.contains(ret))
				return ret;
		}

		// if COUNTRY isn't empty, fallback without country
		if ((country != null) && (country.length() > 0)) {
			ret = new Locale(language);

			if (heap.contains(ret))
				return ret;
		}

		// this is the last resort
		return heap.iterator().next();
	}
}
