package com.ibm.mm.util;

/**
 * Maps a string onto the instance the factory keeps for its value.
 */
public interface StringFactory {

	/**
	 * Equal strings give one kept instance, so == can compare the results.
	 */
	public String get(String aString);
}
