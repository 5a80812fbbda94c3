package com.ibm.mm.framework.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Formats messages with MessageFormat <code>{0}</code> placeholders, optionally read from a
 * resource bundle.
 */
public class StringUtil {

	private StringUtil() {
	}

	/**
	 * A message without arguments is returned as it is, null included.
	 */
	public static String format(String message) {
		return message;
	}

	/**
	 * Each overload wraps its arguments, so a single null argument still formats, writing "null"
	 * for {0}.
	 */
	public static String format(String message, Object arg1) {
		return format(message, new Object[] {arg1});
	}

	public static String format(String message, Object arg1, Object arg2) {
		return format(message, new Object[] {arg1, arg2});
	}

	public static String format(String message, Object arg1, Object arg2, Object arg3) {
		return format(message, new Object[] {arg1, arg2, arg3});
	}

	public static String format(String message, Object arg1, Object arg2, Object arg3, Object arg4) {
		return format(message, new Object[] {arg1, arg2, arg3, arg4});
	}

	public static String format(String message, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5) {
		return format(message, new Object[] {arg1, arg2, arg3, arg4, arg5});
	}

	public static String format(String message, Object[] args) {
		// Only null args skips MessageFormat: "it''s" stays "it''s" with null args but becomes
		// "it's" with an empty array.
		if (message == null || args == null)
			return message;
		return MessageFormat.format(message, args);
	}

	/**
	 * Reads the message for key from the named bundle; a bundle or key that cannot be found gives
	 * the key itself.
	 */
	public static String formatFromResource(String bundle, ClassLoader loader, Locale locale, String key) {
		String message = getResource(bundle, loader, locale, key);
		// The one-argument format returns the text as read, so quotes and braces in it are not
		// interpreted.
		return message == null ? key : format(message);
	}

	public static String formatFromResource(String bundle, ClassLoader loader, Locale locale, String key, Object arg) {
		String message = getResource(bundle, loader, locale, key);
		return message == null ? key : format(message, arg);
	}

	private static String getResource(String bundle, ClassLoader loader, Locale locale, String key) {
		try {
			// A missing bundle and a missing key both throw MissingResourceException, and both
			// turn into null here.
			return ResourceBundle.getBundle(bundle, locale, loader).getString(key);
		} catch (MissingResourceException e) {
			return null;
		}
	}

	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}
}
