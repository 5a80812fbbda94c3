/*
 * Pools strings so that equal values map to the first instance seen, and offers a check that
 * reports two equal but distinct strings.
 */
package com.ibm.mm.util;

import java.util.HashMap;
import java.util.Map;

public class StringProvider implements StringFactory {
	public static boolean DEBUG = false;
	
	/**
	 * the main object introduces String pooling:
	 * equal strings passed to it are mapped to one shared instance.
	 */
	public static final StringFactory SINGLETON = new StringProvider();
	
	protected final Map strings = new HashMap();
	
	public static void check(final String aLabel1, final String aLabel2) {
		// Only equal strings that are distinct objects are reported; the exception is thrown and
		// caught at once, so its trace is printed and the caller continues.
		if (aLabel1.equals(aLabel2) && aLabel1 != aLabel2) {
			try {
				boolean aSame1 = (SINGLETON.get(aLabel1) == aLabel1);
				boolean aSame2 = (SINGLETON.get(aLabel2) == aLabel2);
				throw new IllegalStateException(aLabel1 + "(" + aSame1 + ")" + " and " + aLabel2 + "(" + aSame2 + ")" + " should be the same instance.");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}	
	
	public synchronized String get(String aString) {
		final String aResult = (String) strings.get(aString);
		if (aResult == null) {
			strings.put(aString, aString);
			return aString;
		}
		return aResult;
	}
}
